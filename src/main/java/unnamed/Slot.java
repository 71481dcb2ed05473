/*
 * A slot whose constructor stores its kind and sets extra state for two kinds. Kind 4 marks itself
 * active and registers five ids with the session host under two groups. Kind 5 creates a nested
 * kind 2 slot. Other kinds store only the kind.
 */
package unnamed;

public final class Slot
{
    public short kind;

    public boolean active;

    public Slot nested;

    public Object payload;

    public byte[] data;

    public short[] offsets;

    public short[] params;

    public byte[] codes;

    public Object extra;

    public short[] thresholds;

    public Slot(int slotKind)
    {
        kind = (short)slotKind;
        switch(slotKind)
        {
        default:
            break;

        case 1: // '\001'
            break;

        case 2: // '\002'
            break;

        case 3: // '\003'
            break;

        case 4: // '\004'
            active = true;
            // The session must already be set when a kind 4 slot is made; it registers 7 and 13
            // with 5, and 9, 10 and 14 with 6.
            GameScreen.registerSlot(7, 5, GameScreen.session.host);
            GameScreen.registerSlot(13, 5, GameScreen.session.host);
            GameScreen.registerSlot(9, 6, GameScreen.session.host);
            GameScreen.registerSlot(10, 6, GameScreen.session.host);
            GameScreen.registerSlot(14, 6, GameScreen.session.host);
            break;

        case 5: // '\005'
            // A kind 2 slot sets nothing beyond its kind, so the nesting stops at one level.
            nested = new Slot(2);
            break;

        case 6: // '\006'
            break;
        }
    }
}

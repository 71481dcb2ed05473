package unnamed;

public final class FlagSet
{
    /**
     * The session's flag word: one bit per held action.
     */
    public int value;

    public final void enable(int mask)
    {
        // Bits outside mask are left as they are; enabling a set bit again changes nothing.
        value |= mask;
    }

    public final void disable(int mask)
    {
        value &= ~mask;
    }

    /**
     * Draws each loaded actor's current frame at its place in the view, mirrored in x when its
     * direction is not 1.
     */
    public final void drawTo(Graphics2 surface)
    {
        // Stored before any actor is drawn, so drawing code that reads GameScreen.surface uses
        // this surface.
        GameScreen.surface = surface;
        for(int i = 0; i < GameScreen.actors.size(); i++)
        {
            Player2 actor = (Player2)GameScreen.actors.elementAt(i);
            Outline frame = actor.getCurrentFrame();
            if(frame != null)
                frame.drawPart(actor.stateCode, GameScreen.sheet, (actor.getCoords()[0] >> 8) - GameScreen.viewX, actor.getY() - GameScreen.viewY, actor.direction == 1 ? 0 : 4);
        }
    }
}

/*
 * Turns key events into action bits. keyPressed and keyReleased map each key code through
 * GameScreen.mapKeyToAction, and handleKey turns the action into one bit. That bit is recorded in
 * pressedMask, releasedMask and heldMask and mirrored into the session's FlagSet. The reported
 * width and height come from GameScreen's color buffer, not from the canvas itself, and paint
 * draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class InputCanvas extends Canvas
{
    public Graphics2 screen = new Graphics2();

    /**
     * Action bits that have been pressed.
     */
    public int pressedMask;

    /**
     * Action bits that have been released.
     */
    public int releasedMask;

    /**
     * Action bits currently held down.
     */
    public int heldMask;

    /**
     * While positive, key events are ignored.
     */
    public int lockCount;

    public final void paint(Graphics graphics)
    {
    }

    public final int getWidth()
    {
        return GameScreen.widthOf(GameScreen.getColorBuffer());
    }

    public final int getHeight()
    {
        return GameScreen.heightOf(GameScreen.getColorBuffer());
    }

    public final void keyPressed(int keyCode)
    {
        handleKey(GameScreen.mapKeyToAction(keyCode), true);
    }

    public final void keyReleased(int keyCode)
    {
        handleKey(GameScreen.mapKeyToAction(keyCode), false);
    }

    public final void keyRepeated(int keyCode)
    {
    }

    /**
     * Actions 1 to 4 give bits 1, 2, 4 and 8, action 7 gives 16, and actions 13 and 14 give 32 and
     * 64. Actions 17 to 26 give 128 up to 65536, actions 16 and 15 give 131072 and 262144, and
     * actions 9, 8, 11, 12 and 10 give 524288 up to 8388608. Each listed action sets one distinct
     * bit, so several can be held at once. Any other action leaves mask at 0.
     */
    public final void handleKey(int action, boolean pressed)
    {
        if(lockCount > 0)
            return;
        int mask = 0;
        switch(action)
        {
        case 1: // '\001'
            mask = 1;
            break;

        case 2: // '\002'
            mask = 2;
            break;

        case 3: // '\003'
            mask = 4;
            break;

        case 4: // '\004'
            mask = 8;
            break;

        case 7: // '\007'
            mask = 16;
            break;

        case 13: // '\r'
            mask = 32;
            break;

        case 14: // '\016'
            mask = 64;
            break;

        case 17: // '\021'
            mask = 128;
            break;

        case 18: // '\022'
            mask = 256;
            break;

        case 19: // '\023'
            mask = 512;
            break;

        case 20: // '\024'
            mask = 1024;
            break;

        case 21: // '\025'
            mask = 2048;
            break;

        case 22: // '\026'
            mask = 4096;
            break;

        case 23: // '\027'
            mask = 8192;
            break;

        case 24: // '\030'
            mask = 16384;
            break;

        case 25: // '\031'
            mask = 32768;
            break;

        case 26: // '\032'
            mask = 65536;
            break;

        case 16: // '\020'
            mask = 131072;
            break;

        case 15: // '\017'
            mask = 262144;
            break;

        case 9: // '\t'
            mask = 524288;
            break;

        case 11: // '\013'
            mask = 2097152;
            break;

        case 12: // '\f'
            mask = 4194304;
            break;

        case 10: // '\n'
            mask = 8388608;
            break;

        case 8: // '\b'
            mask = 1048576;
            break;
        }
        // An action with no bit changes no mask or flag; it only calls getElapsedTime when
        // keyCodeToChar gives a nonzero char.
        if(mask == 0)
        {
            if(GameScreen.keyCodeToChar(action) != 0)
            {
                GameScreen.getElapsedTime();
            }
        } else
        {
            GameScreen.getElapsedTime();
            FlagSet flags = GameScreen.getSession().flags;
            if(pressed)
            {
                // Within this class the pressed and released masks are only ORed into, so they
                // build up until cleared elsewhere. Pressing then releasing action 3 leaves
                // pressedMask 4 and releasedMask 4, while heldMask goes from 4 back to 0.
                pressedMask |= mask;
                heldMask |= mask;
                flags.enable(mask);
            } else
            {
                releasedMask |= mask;
                heldMask &= ~mask;
                flags.disable(mask);
            }
        }
    }

    public InputCanvas()
    {
        GameScreen.activate(GameScreen.getHost());
    }
}

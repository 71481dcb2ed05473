package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shared through GameScreen.renderer; loadStage and tick set pending to 1 so the next paint
 * clears.
 */
public final class Renderer
{
    /**
     * The back buffer's Graphics, set by MainCanvas.paint.
     */
    public Graphics graphics;

    /**
     * Clears still to do; each paint does one.
     */
    public int pending;

    /**
     * x, y, width and height of the area a clear fills: the whole screen.
     */
    public short rect[] = {0, 0, 176, 220};
}

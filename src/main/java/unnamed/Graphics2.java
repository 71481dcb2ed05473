package unnamed;

import javax.microedition.lcdui.Image;

public final class Graphics2
{
    public Renderer renderer;

    /**
     * MIDP's drawRegion on the back buffer: a region of image, a Sprite.TRANS_* transform, the
     * destination and its anchor.
     */
    public final void drawRegion(Image image, int x, int y, int width, int height, int transform, int dx, int dy, int anchor)
    {
        // renderer and its graphics must be set first; MainCanvas.paint sets the graphics.
        renderer.graphics.drawRegion(image, x, y, width, height, transform, dx, dy, anchor);
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite sheet cut into tiles.
 */
public final class Image2
{
    private Image image;

    /**
     * Per tile, its entry in GameScreen.ids.
     */
    public short tileIndex[];

    /**
     * Per tile, its entry in colors.
     */
    public byte colorIndex[];

    /**
     * Tile regions: x, y, width and height as four 16-bit fields, highest first.
     */
    public long colors[];

    public final Object handle()
    {
        return image;
    }

    public final int widthOf(int tile)
    {
        return (int)(colors[colorIndex[tile] & 255] >>> 16) & 65535;
    }

    public final int heightOf(int tile)
    {
        return (int)colors[colorIndex[tile] & 255] & 65535;
    }

    public Image2(Image image, int tiles)
    {
        this.image = image;
        tileIndex = new short[tiles];
        colorIndex = new byte[tiles];
        colors = new long[tiles];
    }
}

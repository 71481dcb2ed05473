package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite sheet cut into tiles.
 */
public final class Image2
{
    private Image image;

    /**
     * Per tile, its entry in GameScreen.tileTransforms.
     */
    public short tileIndex[];

    /**
     * Per tile, its entry in regions.
     */
    public byte regionIndex[];

    /**
     * Tile regions: x, y, width and height as four 16-bit fields, highest first.
     */
    public long regions[];

    public final Image getImage()
    {
        return image;
    }

    public final int widthOf(int tile)
    {
        // Width is bits 16 to 31 and height the low 16; e.g. 0x0002_0000_000C_0006 is a 12 x 6
        // tile at x 2, y 0.
        return (int)(regions[regionIndex[tile] & 255] >>> 16) & 65535;
    }

    public final int heightOf(int tile)
    {
        return (int)regions[regionIndex[tile] & 255] & 65535;
    }

    public Image2(Image image, int tiles)
    {
        this.image = image;
        // All three arrays are sized by the tile count and filled by loadStage.
        tileIndex = new short[tiles];
        regionIndex = new byte[tiles];
        regions = new long[tiles];
    }
}

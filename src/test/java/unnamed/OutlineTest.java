/*
 * Checks Outline drawing and frame stepping. The drawing tests look for pixels in the sheet colour
 * on plain and mirrored frames, and on a tile whose own transform combines with the one passed to
 * drawPart. Bounds are checked against the union of a frame's parts. The resolveIndex tests use a
 * helper outline with count 10 and bounds 4 and 10, and compare packed indices built by
 * GameScreen.packIndex under modes 0, 1 and 2.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class OutlineTest
{
    @Test
    public void framesAreDrawnPlainAndMirrored()
    {
        Game.start();
        // The actor at 40, 100 faces right: its 16 x 16 tile, anchored 4 from its left, spans x 36
        // to 51. The one at 120, 100 faces left, so its tile spans x 108 to 123.
        Game.waitFor(() -> Game.pixel(50, 90) == StartTest.SHEET && Game.pixel(109, 90) == StartTest.SHEET);
        // x 34 lies left of the 36 to 51 span and x 125 right of 108 to 123, so both stay empty.
        assertEquals(0, Game.pixel(34, 90));
        assertEquals(0, Game.pixel(125, 90));
    }

    @Test
    public void aTilesOwnTransformComposesWithTheDrawingOne()
    {
        Game.start();
        // Frame 0 of outline 2 is a 10 x 4 tile turned a quarter by its own transform.
        Outline outline = GameScreen.tileFrames[0][2];
        Image image = Image.createImage(100, 100);
        // An off-screen 100 x 100 image becomes the drawing surface. The surface is swapped and
        // both parts drawn inside the application lock that the other tests take to hold off the
        // game loop.
        Graphics2 surface = new Graphics2();
        surface.renderer = new Renderer();
        surface.renderer.graphics = image.getGraphics();
        synchronized(GameScreen.applicationObject)
        {
            GameScreen.surface = surface;
            outline.drawPart(1, GameScreen.sheet, 50, 50, 0);
            // The final argument 1 adds one quarter turn on top of the tile's own turn.
            outline.drawPart(1, GameScreen.sheet, 20, 20, 1);
        }
        // With a scan length of 100, pixel (x, y) sits at y * 100 + x.
        int rgb[] = new int[100 * 100];
        image.getRGB(rgb, 0, 100, 0, 0, 100, 100);
        // Standing 4 x 10 at 45, 48; turned once more, lying 10 x 4 at 18, 15.
        assertEquals(StartTest.SHEET, rgb[57 * 100 + 48] & 0xffffff);
        assertEquals(0xffffff, rgb[48 * 100 + 49] & 0xffffff);
        // (27, 18) falls inside the lying 10 x 4 tile at 18, 15. (18, 19) lies one row below it.
        assertEquals(StartTest.SHEET, rgb[18 * 100 + 27] & 0xffffff);
        assertEquals(0xffffff, rgb[19 * 100 + 18] & 0xffffff);
    }

    @Test
    public void boundsAreTheUnionOfEveryPart()
    {
        Game.start();
        Outline outline = GameScreen.tileFrames[0][0];
        assertEquals(16, outline.getWidthOf(GameScreen.sheet));
        assertEquals(24, outline.getHeightOf(GameScreen.sheet));
        assertEquals(-4, outline.getLeftOf(GameScreen.sheet));
        // The values read as left -4, top -24, right 12 and bottom 0. This gives width 12 - (-4) =
        // 16 and height 0 - (-24) = 24, which match the three getters.
        assertArrayEquals(new int[] {-4, -24, 12, 0}, GameScreen.bounds);
    }

    private static Outline outline(int mode)
    {
        Outline outline = new Outline(2, 2, mode, 0);
        outline.bounds[0] = 4;
        outline.bounds[1] = 10;
        outline.count = 10;
        return outline;
    }

    @Test
    public void modeZeroStopsAtEitherEnd()
    {
        // In mode 0, stepping (9,1,1) by one lands on (10,1,0), and stepping (1,0,2) by one lands
        // on (0,0,0). At either end the third packed value drops to 0.
        assertEquals(GameScreen.packIndex(10, 1, 0), outline(0).resolveIndex(GameScreen.packIndex(9, 1, 1), 1));
        assertEquals(GameScreen.packIndex(0, 0, 0), outline(0).resolveIndex(GameScreen.packIndex(1, 0, 2), 1));
        // A step that crosses into the last frame and reaches the end still lands on that frame.
        assertEquals(GameScreen.packIndex(11, 1, 0), outline(0).resolveIndex(GameScreen.packIndex(3, 0, 1), 8));
    }

    @Test
    public void modeOneWraps()
    {
        // In mode 1, stepping (9,1,1) by two wraps to (1,0,1), and stepping (1,0,2) by two wraps
        // back to (9,1,2). The third value is kept.
        assertEquals(GameScreen.packIndex(1, 0, 1), outline(1).resolveIndex(GameScreen.packIndex(9, 1, 1), 2));
        assertEquals(GameScreen.packIndex(9, 1, 2), outline(1).resolveIndex(GameScreen.packIndex(1, 0, 2), 2));
    }

    @Test
    public void modeTwoTurnsBackAndGoesOn()
    {
        Outline outline = outline(2);
        // In mode 2, reaching 10 from 9 turns the third value from 1 to 2. Going down from 0 turns
        // it back to 1. Four more steps then reach (4,1,1), where the second value has become 1.
        int packed = outline.resolveIndex(GameScreen.packIndex(9, 1, 1), 1);
        assertEquals(GameScreen.packIndex(10, 1, 2), packed);
        assertEquals(GameScreen.packIndex(11, 1, 2), outline.resolveIndex(GameScreen.packIndex(3, 0, 1), 8));
        packed = outline.resolveIndex(GameScreen.packIndex(0, 0, 2), 1);
        packed = outline.resolveIndex(packed, 1);
        assertEquals(GameScreen.packIndex(0, 0, 1), packed);
        for(int i = 0; i < 4; i++)
            packed = outline.resolveIndex(packed, 1);
        assertEquals(GameScreen.packIndex(4, 1, 1), packed);
    }
}

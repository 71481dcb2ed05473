/*
 * Starts the game and checks that MainCanvas is the current display and the back buffer is 176 x
 * 220. It also checks that the first actor's tile is drawn in the sheet colour while the top-left
 * area stays 0.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;

public class StartTest
{
    /**
     * The colour of the test sheet. Other tests compare drawn pixels against it.
     */
    static final int SHEET = 0x20c040;

    @Test
    public void startShowsMainCanvasAndTheLoadedStage()
    {
        Game.start();
        assertTrue(Display.getDisplay((MIDlet)GameScreen.applicationObject).getCurrent() instanceof MainCanvas);
        assertEquals(176, GameScreen.backBuffer.getWidth());
        assertEquals(220, GameScreen.backBuffer.getHeight());
        // The first actor stands at 40, 100: its tile covers x 36 to 51 above that point.
        Game.waitFor(() -> Game.pixel(50, 90) == SHEET);
        assertEquals(0, Game.pixel(10, 10));
    }
}

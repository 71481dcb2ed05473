/*
 * Checks the game's hide and show paths on the one running game. The tests cover saving the stage
 * on hide, both through a display change and through the emulator's pause. They also cover the
 * loop stopping and resuming its ticks, a missing save record reading as stage 0, and the loaded
 * flag lasting for one paint only.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class HideShowTest
{
    @After
    public void backToStageZero()
    {
        // The stages these tests set would otherwise carry into later tests.
        GameScreen.stage = 0;
    }

    private static void assertTicking(boolean ticking)
    {
        int timer;
        synchronized(GameScreen.applicationObject)
        {
            timer = Game.actor(0).timer;
        }
        // 250 ms is about five 50 ms loop passes, enough for a ticking stage to move the timer.
        Game.sleep(250);
        assertEquals(ticking, Game.actor(0).timer != timer);
    }

    @Test
    public void hidingSavesTheStageAndStopsTicking() throws Exception
    {
        Game.start();
        MIDlet midlet = (MIDlet)GameScreen.applicationObject;
        Display display = Display.getDisplay(midlet);
        MainCanvas canvas = (MainCanvas)display.getCurrent();
        GameScreen.stage = 3;
        // Showing another screen hides the canvas, which must save stage 3 and mark the session
        // hidden.
        display.setCurrent(new Form("other"));
        Game.waitFor(() -> GameScreen.sessionState.hidden);
        assertEquals(3, GameScreen.readSaveSlot());
        assertTicking(false);
        display.setCurrent(canvas);
        // The paint after showing clears refreshRequested, so waiting for it means a full show has
        // finished.
        Game.waitFor(() -> !GameScreen.sessionState.hidden && !GameScreen.sessionState.refreshRequested);
        assertTicking(true);

        // The emulator's pause and resume go through the MIDlet.
        GameScreen.stage = 4;
        // pauseApp hides the canvas directly, so the save is checked without waiting.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue(GameScreen.sessionState.hidden);
        assertEquals(4, GameScreen.readSaveSlot());
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertFalse(GameScreen.sessionState.hidden);
    }

    @Test
    public void noRecordMeansStageZero() throws Exception
    {
        Game.start();
        try
        {
            // The delete fails when no store exists, and that case is fine. readSaveSlot then
            // creates an empty store and returns 0.
            RecordStore.deleteRecordStore("save");
        }
        catch(Exception exception)
        {
        }
        assertEquals(0, GameScreen.readSaveSlot());
    }

    @Test
    public void onlyThePaintAfterARefreshIsLoaded()
    {
        Game.start();
        MainCanvas canvas = (MainCanvas)Display.getDisplay((MIDlet)GameScreen.applicationObject).getCurrent();
        Image screen = Image.createImage(176, 220);
        synchronized(GameScreen.applicationObject)
        {
            // Under the lock no loop repaint can run between these two paints.
            GameScreen.sessionState.resume();
            canvas.paint(screen.getGraphics());
            assertTrue(GameScreen.loaded);
            assertTrue(GameScreen.session.host.dirty);
            assertFalse(GameScreen.sessionState.refreshRequested);
            canvas.paint(screen.getGraphics());
            assertFalse(GameScreen.loaded);
            assertFalse(GameScreen.session.host.dirty);
        }
    }
}

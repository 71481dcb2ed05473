/*
 * Checks that key presses, whether from the emulated device or sent straight to InputCanvas, set
 * bits in the pressed, held and released masks and in the session flags. Each test starts the game
 * and then resets every mask, the lock count and the flags to zero, so each assertion sees only
 * its own keys. The key helper posts through MainCanvas and waits for the session's event queue to
 * drain. It then enters and leaves the application object's monitor, so any pass that still holds
 * that lock finishes before the test reads state.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class KeysTest
{
    private InputCanvas input;

    @Before
    public void clear()
    {
        Game.start();
        input = GameScreen.session.host.inputCanvas;
        input.pressedMask = input.releasedMask = input.heldMask = 0;
        input.lockCount = 0;
        GameScreen.getSession().flags.value = 0;
    }

    /**
     * Sends a key to MainCanvas and waits until the loop has handed it on.
     */
    private static void key(int keyCode, boolean pressed)
    {
        MainCanvas canvas = (MainCanvas)Display.getDisplay((MIDlet)GameScreen.applicationObject).getCurrent();
        if(pressed)
            canvas.keyPressed(keyCode);
        else
            canvas.keyReleased(keyCode);
        Game.waitFor(() -> GameScreen.session.events.isEmpty());
        // An empty synchronized block blocks until the current holder releases the lock.
        synchronized(GameScreen.applicationObject)
        {
        }
    }

    @Test
    public void deviceKeysBecomeActionBits()
    {
        // The emulated phone's UP key, code -1.
        DisplayAccess device = MIDletBridge.getMIDletAccess((MIDlet)GameScreen.applicationObject).getDisplayAccess();
        // Kept so the test can show that the press advanced lastInput.
        int before = GameScreen.lastInput;
        device.keyPressed(-1);
        // The device key reaches the game on another thread, so the test polls for the flag rather
        // than reading it at once.
        Game.waitFor(() -> GameScreen.getSession().flags.value == 1);
        assertEquals(1, input.pressedMask);
        assertEquals(1, input.heldMask);
        assertTrue(GameScreen.lastInput > before);
        device.keyReleased(-1);
        Game.waitFor(() -> input.releasedMask == 1);
        assertEquals(0, input.heldMask);
        // After release the held bit clears but the pressed bit stays set.
        assertEquals(1, input.pressedMask);
        assertEquals(0, GameScreen.getSession().flags.value);
    }

    @Test
    public void keysMapToTheTableBits()
    {
        // The two arrays pair by index. For example, -5 maps to 16 and '9' maps to 65536. Each key
        // is released before the next one, so heldMask carries one bit per check.
        int keys[] = {-5, -6, -7, '0', '9', '*', '#'};
        int masks[] = {16, 32, 64, 128, 65536, 262144, 131072};
        for(int i = 0; i < keys.length; i++)
        {
            input.keyPressed(keys[i]);
            assertEquals("key " + keys[i], masks[i], input.heldMask);
            input.keyReleased(keys[i]);
        }
    }

    @Test
    public void unmappedKeyChangesNothing()
    {
        key('a', true);
        // The OR is zero only if all three values are zero.
        assertEquals(0, input.pressedMask | input.heldMask | GameScreen.getSession().flags.value);
    }

    @Test
    public void eventsDuringTheLockAreDropped()
    {
        key(-4, true);
        // Press -4 sets bit 8 before the lock. With lockCount at 1, its release and the press of
        // -3 are both dropped, so 8 stays held and no release bit appears.
        input.lockCount = 1;
        key(-4, false);
        key(-3, true);
        assertEquals(8, input.heldMask);
        assertEquals(8, input.pressedMask);
        assertEquals(0, input.releasedMask);
    }
}

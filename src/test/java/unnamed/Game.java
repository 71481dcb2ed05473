package unnamed;

import java.util.function.BooleanSupplier;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless host, as the emulator starts it, and waits for
 * the game loop.
 */
final class Game
{
    static void start()
    {
        // Only the first call starts the emulator; startApp then sets applicationObject.
        if(GameScreen.applicationObject == null)
            Headless.main(new String[] {"--usesystemclassloader", "unnamed.GameMidlet"});
        // surface is set when the scene is first drawn, so this also waits for a first draw.
        waitFor(() -> !GameScreen.loading && GameScreen.surface != null);
    }

    static void waitFor(BooleanSupplier condition)
    {
        // Five seconds in all, polled every 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            sleep(20);
        }
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException exception)
        {
            throw new AssertionError(exception);
        }
    }

    /**
     * The back buffer's colour at x, y, read between two paints.
     */
    static int pixel(int x, int y)
    {
        int rgb[] = new int[1];
        synchronized(GameScreen.applicationObject)
        {
            // Under the lock, so no paint is half done while the pixel is read.
            GameScreen.backBuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        }
        // Alpha is dropped, so tests compare plain RGB.
        return rgb[0] & 0xffffff;
    }

    static Player2 actor(int index)
    {
        return (Player2)GameScreen.actors.elementAt(index);
    }
}

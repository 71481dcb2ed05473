/*
 * Checks LoaderThread against the running loop. While loading is set, actor 0's timer does not
 * advance. After stage 0 loads, its actors, tile frames, hit shapes and music are in place and the
 * loop runs again. A stage id with no data only clears the flag and leaves the current actor
 * Vector in place.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

public class LoaderTest
{
    @Test
    public void loaderThreadLoadsTheStageThenTheLoopRunsIt() throws Exception
    {
        Game.start();
        int timer;
        // The flag is set and the timer read under one lock, so the loop cannot advance the timer
        // between the two steps.
        synchronized(GameScreen.applicationObject)
        {
            GameScreen.loading = true;
            timer = Game.actor(0).timer;
        }
        // An unchanged timer after 200 ms shows that the loop paused.
        Game.sleep(200);
        assertEquals(timer, Game.actor(0).timer);

        LoaderThread loader = new LoaderThread((byte)0);
        loader.start();
        loader.join();
        assertFalse(GameScreen.loading);
        assertEquals(3, GameScreen.actors.size());
        Player2 mirrored = Game.actor(1);
        // Actor 1 faces left, so its direction is -1.
        assertEquals(-1, mirrored.direction);
        assertEquals(100, mirrored.getY());
        assertEquals(120, mirrored.model.getX());
        assertEquals(1, Game.actor(2).kind);
        assertEquals(7, GameScreen.tileFrames.length);
        assertEquals(-16, GameScreen.hitShapesA[0][0]);
        assertEquals(-24, GameScreen.hitShapesB[0][0]);
        assertTrue(GameScreen.isPlaying(GameScreen.selector.channel));
        Game.waitFor(() -> Game.actor(0).timer > 2);
    }

    @Test
    public void aStageWithoutDataLeavesTheGameRunning()
    {
        Game.start();
        Vector actors = GameScreen.actors;
        GameScreen.loading = true;
        // run() on the test thread instead of start(), so the load is finished when the next line
        // runs.
        new LoaderThread((byte)9).run();
        assertFalse(GameScreen.loading);
        // The same Vector object, not merely an equal one.
        assertSame(actors, GameScreen.actors);
        int timer = Game.actor(0).timer;
        Game.waitFor(() -> Game.actor(0).timer > timer);
    }
}

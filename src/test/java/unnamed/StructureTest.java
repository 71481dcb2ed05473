/*
 * Checks what start builds. The sound system node has type 1 and the selector's channel as its
 * first child, and its next node holds defaultWidth entries. The host maps event ids to slot
 * kinds, and dispatching a mapped event marks the host dirty.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StructureTest
{
    @Test
    public void theStartBuildsTheSoundSystemAndTheHostTable()
    {
        Game.start();
        Node system = GameScreen.session.soundSystem;
        assertEquals(1, system.type);
        assertSame(system.children[0], GameScreen.selector.channel);
        assertEquals(GameScreen.defaultWidth, system.next.entries.length);

        AppHost host = GameScreen.session.host;
        // The arrays pair by index: events 7 and 13 map to kind 5, and events 9, 10 and 14 map to
        // kind 6.
        int events[] = {7, 13, 9, 10, 14};
        int kinds[] = {5, 5, 6, 6, 6};
        for(int i = 0; i < events.length; i++)
            assertEquals(new Integer(kinds[i]), host.slots.get(new Integer(events[i])));
        synchronized(GameScreen.applicationObject)
        {
            // Event 8 has no slot and leaves dirty false. Event 7 is mapped and sets it.
            host.dirty = false;
            GameScreen.recordEvent((short)8, (short)0, (short)0, GameScreen.sessionState);
            GameScreen.dispatchEvents();
            assertFalse(host.dirty);
            GameScreen.recordEvent((short)7, (short)0, (short)0, GameScreen.sessionState);
            GameScreen.dispatchEvents();
            assertTrue(host.dirty);
        }
    }
}

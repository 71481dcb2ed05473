/*
 * Checks how ItemSelector drives its channel node. Selecting a track starts a player. Switching
 * tracks leaves the earlier player prefetched, and selecting the same id again keeps the current
 * player. The tests also cover mode 1, a disabled selector, the looping flag, removeItem and an id
 * without a resource. After each test the selector is re-enabled, set back to mode 0 and returned
 * to track 1, so the next test starts from the stage track.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MusicTest
{
    private ItemSelector selector;

    private Node channel;

    @Before
    public void startGame()
    {
        Game.start();
        selector = GameScreen.selector;
        channel = selector.channel;
    }

    @After
    public void backToTheStageTrack()
    {
        selector.enabled = true;
        selector.mode = 0;
        selector.select(1);
    }

    @Test
    public void selectingATrackPlaysItOnTheChannel()
    {
        selector.select(1);
        Player stageTrack = channel.player;
        assertEquals(Player.STARTED, stageTrack.getState());
        selector.select(2);
        Player second = channel.player;
        assertNotSame(stageTrack, second);
        // The replaced player is stopped back to PREFETCHED rather than closed.
        assertEquals(Player.PREFETCHED, stageTrack.getState());
        assertTrue(GameScreen.isPlaying(channel));
        // A repeated id is neither read nor attached again.
        selector.select(2);
        assertSame(second, channel.player);
        selector.stop();
        assertFalse(GameScreen.isPlaying(channel));
    }

    @Test
    public void modeOneAndDisabledIgnoreSelections()
    {
        selector.select(1);
        Player first = channel.player;
        selector.select(2);
        Player second = channel.player;
        // In mode 1, selecting track 1 leaves the second player attached. After stop(), selecting
        // 1 brings back the very same first player object.
        selector.mode = 1;
        selector.select(1);
        assertSame(second, channel.player);
        selector.stop();
        selector.select(1);
        assertSame(first, channel.player);
        // With the selector disabled, stop() and a new selection leave the first player attached
        // and nothing plays.
        selector.enabled = false;
        selector.stop();
        selector.select(2);
        assertSame(first, channel.player);
        assertFalse(GameScreen.isPlaying(channel));
    }

    @Test
    public void flagsZeroAndOneStopLooping()
    {
        // Value 2 turns looping on, and both 1 and 0 turn it off.
        selector.setLooping(2);
        assertTrue(channel.looping);
        selector.setLooping(1);
        assertFalse(channel.looping);
        selector.setLooping(0);
        assertFalse(channel.looping);
    }

    @Test
    public void aRemovedEntryIsLoadedAgainButNotReattached()
    {
        selector.select(2);
        Player first = channel.player;
        // Selecting 2 again right after removeItem(2) keeps the same player. Only after switching
        // to 1 and back does a new player appear.
        selector.removeItem(2);
        selector.select(2);
        assertSame(first, channel.player);
        selector.select(1);
        selector.select(2);
        assertNotSame(first, channel.player);
    }

    @Test
    public void anIdWithoutResourcePlaysNothing()
    {
        // Precondition: id 99 has no resource bytes, so the channel ends with no player.
        assertNull(GameScreen.readResourceBytes(99));
        selector.select(99);
        assertNull(channel.player);
        assertFalse(GameScreen.isPlaying(channel));
    }
}

/*
 * Checks actor behaviour against the one running game that Game starts in the headless emulator.
 * Some checks watch the loop thread tick the loaded stage. Others build their own actors and check
 * commands, phases, group claims, view moves, hitboxes and jump offsets. Every test works on
 * GameScreen's static state. Any change to the actors list or the view is made under
 * applicationObject, the lock the loop ticks under.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ActorTest
{
    @Before
    public void startGame()
    {
        Game.start();
    }

    @After
    public void resetTheView()
    {
        // The view and its target go back to 0 so the next test's tick does not keep moving the
        // view and paint positions start from the origin.
        synchronized(GameScreen.applicationObject)
        {
            GameScreen.viewX = GameScreen.moveX = 0;
            GameScreen.viewY = GameScreen.moveY = 0;
        }
    }

    /**
     * An actor built as the stage builds one: at 60, 120, with a model at 70, 140.
     */
    private static Player2 actor(int kind, int direction)
    {
        Player2 actor = new Player2();
        actor.kind = kind;
        actor.direction = direction;
        actor.group = 7;
        actor.setPosition(60, 120);
        actor.model = new GameScreen(0, 70, 140);
        // Each stage actor gets this command at load. For kind 4 it leaves stateCode at
        // packIndex(10, 1, 1).
        actor.setCommand(0);
        return actor;
    }

    @Test
    public void actorsAnimateEachTickUntilAStopAnimationEnds()
    {
        int code = Game.actor(0).stateCode;
        int timer = Game.actor(0).timer;
        // The loop must change stage actor 0's frame and raise its timer, which shows tick is
        // running.
        Game.waitFor(() -> Game.actor(0).stateCode != code && Game.actor(0).timer > timer);
        Player2 stopping = actor(0, 1);
        stopping.setCommand(1);
        assertFalse(stopping.isIdle());
        synchronized(GameScreen.applicationObject)
        {
            // tick walks this Vector on the loop thread, so it is only changed under the lock.
            GameScreen.actors.addElement(stopping);
        }
        Game.waitFor(stopping::isIdle);
        synchronized(GameScreen.applicationObject)
        {
            GameScreen.actors.removeElement(stopping);
        }
        // The top 16 bits are packIndex's time field, so the stopped animation ends at time 6.
        assertEquals(6, stopping.stateCode >> 16);
    }

    @Test
    public void phasesTwoAndThreeReleaseAndClaimTheGroup()
    {
        Player2 first = actor(1, 1);
        Player2 second = actor(0, 1);
        // Both actors share group 7. first claims it, and second's claim is refused.
        first.setPhase(3);
        second.setPhase(3);
        assertTrue(first.paused);
        assertSame(first, GameScreen.groups.get(new Integer(7)));
        // A non-claiming actor's phase 2 leaves first's claim in place, and its lastCommand stays
        // 0.
        second.setPhase(2);
        assertSame(first, GameScreen.groups.get(new Integer(7)));
        assertEquals(0, second.lastCommand);
        assertFalse(second.paused);
        first.setPhase(2);
        assertNull(GameScreen.groups.get(new Integer(7)));
        assertEquals(3, first.lastCommand);
        assertTrue(first.isPhaseTwo());
    }

    @Test
    public void kindsFourAndSixMoveTheViewAndPause()
    {
        Player2 mover = actor(4, 1);
        mover.timer = 5;
        mover.setCommand(1);
        assertEquals(3, mover.phase);
        assertEquals(5, mover.timer);
        assertEquals(0, mover.lastCommand);
        // The view target centres the model's x and the actor's y: 70 - 88 = -18 and 120 - 110 =
        // 10.
        assertEquals(70 - 88, GameScreen.moveX);
        assertEquals(120 - 110, GameScreen.moveY);
        // At up to 4 per tick, x needs 5 ticks (4, 4, 4, 4, 2) and y needs 3.
        Game.waitFor(() -> GameScreen.viewX == -18 && GameScreen.viewY == 10);
        mover = actor(6, 1);
        mover.model.x = 100;
        mover.setCommand(2);
        assertEquals(3, mover.phase);
        assertEquals(100 - 88, GameScreen.moveX);
    }

    @Test
    public void commandOneActsPerKind()
    {
        Player2 actor = actor(5, 1);
        actor.setCommand(1);
        // Kind 5 adds a kind 5 model at the model's x and 58 above its y, 140 - 58 = 82.
        GameScreen boss = (GameScreen)GameScreen.models.lastElement();
        assertEquals(5, boss.kind);
        assertEquals(70, boss.getX());
        assertEquals(140 - 58, boss.getY());

        // Kind 3 moves to the model's x and 9 above its y, sets the model's action to 32 and has
        // no frame.
        actor = actor(3, 1);
        actor.setCommand(1);
        assertEquals(70, actor.getCoords()[0] >> 8);
        assertEquals(140 - 9, actor.getY());
        assertEquals(32, actor.model.action);
        assertNull(actor.getCurrentFrame());

        actor = actor(1, 1);
        actor.setCommand(1);
        assertEquals(70, actor.getCoords()[0] >> 8);
        assertEquals(120, actor.getY());

        // Kind 2 paints sheet tile 2 (12 x 6) at its place.
        actor = actor(2, 1);
        actor.setPosition(150, 20);
        synchronized(GameScreen.applicationObject)
        {
            // The black square shows exactly which pixels the tile covers. The lock keeps a paint
            // from clearing it before the check.
            GameScreen.drawContext.setColor(0);
            GameScreen.drawContext.fillRect(140, 10, 30, 30);
            actor.setCommand(1);
            // With the view at 0, x 150 plus width 12 puts the last tile column at 161, and 162
            // stays black.
            assertEquals(StartTest.SHEET, Game.pixel(161, 25));
            assertEquals(0, Game.pixel(162, 25));
        }
    }

    @Test
    public void resetAnimationStartsAtTheLastFrame()
    {
        // 10 << 16 | 1 << 2 | 1 = 655365.
        int end = GameScreen.packIndex(10, 1, 1);
        Player2 actor = actor(4, 1);
        assertEquals(end, actor.stateCode);
        actor = actor(0, 1);
        actor.setCommand(2);
        assertEquals(end, actor.stateCode);
    }

    @Test
    public void hitboxesFollowCommandDirectionAndTimer()
    {
        int out[] = new int[5];
        Player2 actor = actor(0, 1);
        assertTrue(actor.computeHitbox(1, out, 1));
        assertArrayEquals(new int[] {0, 104, 56, 72, 120}, out);
        actor.direction = -1;
        assertTrue(actor.computeHitbox(1, out, 0));
        assertEquals(48, out[1]);
        assertEquals(64, out[2]);
        // Command 2 gives no box. Under command 3 a box appears only once the timer passes 130.
        assertFalse(actor.computeHitbox(2, out, 0));
        actor.setCommand(3);
        actor.timer = 130;
        assertFalse(actor.computeHitbox(1, out, 0));
        actor.timer = 131;
        assertTrue(actor.computeHitbox(1, out, 0));
        assertEquals(96, out[0]);
        actor.setCommand(1);
        assertFalse(actor.computeHitbox(1, out, 0));
    }

    @Test
    public void jumpOffsetFallsOver900Ticks()
    {
        Player2 actor = actor(3, 1);
        // The values are 192, 36 and -120 times 256. Under command 1 the offset drops from 192 ×
        // 256 to 36 × 256 at tick 450. At tick 1000 it holds at -120 × 256. Kind 0 starts at 240 ×
        // 256.
        assertEquals(49152, actor.getJumpOffset());
        actor.setCommand(1);
        actor.timer = 450;
        assertEquals(9216, actor.getJumpOffset());
        actor.timer = 1000;
        assertEquals(-30720, actor.getJumpOffset());
        assertEquals(61440, actor(0, 1).getJumpOffset());
    }
}

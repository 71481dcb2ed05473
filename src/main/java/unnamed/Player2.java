/*
 * An actor whose kind selects its animation frames, hitbox shapes and command behavior, with its
 * position held as fixed point with 8 fractional bits. setPhase(2) issues command 3 or 0, unpauses
 * and releases the group; setPhase(3) pauses, claims the group and drops the target. setCommand
 * sets subState and stateCode per kind, then resets timer and stores lastCommand. For kinds 4 and
 * 6, commands 1 and 2 instead start a move, enter phase 3 and return early. computeHitbox and
 * getDirectionFlag read lastCommand and timer.
 */
package unnamed;

public final class Player2
    implements Drawable
{
    public boolean enabled;

    public int kind;

    public int direction;

    public int group;

    public GameScreen model;

    public GameScreen target;

    private int subState;

    public int lastCommand;

    public int phase;

    public int delay;

    public int timer;

    /**
     * Position with 8 fractional bits: x at index 0, y at index 1.
     */
    public int[] coords;

    public int stateCode;

    public boolean paused;

    public final void setPosition(int x, int y)
    {
        // setPosition(10, 20) stores 2560 and 5120; shifting right by 8 recovers 10 and 20.
        coords[0] = x << 8;
        coords[1] = y << 8;
    }

    public final void setPhase(int newPhase)
    {
        switch(newPhase)
        {
        default:
            break;

        case 2: // '\002'
            // Kinds 1, 3, 4 and 5 get command 3; every other kind gets command 0.
            if(kind != 3 && kind != 5 && kind != 4 && kind != 1)
                setCommand(0);
            else
                setCommand(3);
            paused = false;
            GameScreen.releaseGroup(this, group);
            break;

        case 3: // '\003'
            paused = true;
            GameScreen.claimGroup(this, group);
            target = null;
            break;
        }
        phase = newPhase;
    }

    /**
     * Any change made here sets stateCode to 1, replacing the packed value that resetAnimation
     * builds.
     */
    private void setSubState(int state)
    {
        subState = state;
        stateCode = 1;
    }

    public final void setCommand(int command)
    {
        switch(command)
        {
        case 0: // '\0'
            if(kind == 4)
                resetAnimation();
            else
                setSubState(0);
            break;

        case 1: // '\001'
            // Returning here skips the timer reset and the lastCommand update at the end.
            if(kind == 4 || kind == 6)
            {
                GameScreen.beginMove(model.getX(), getScreenY(), false, false);
                setPhase(3);
                return;
            }
            delay = 0;
            setSubState(1);
            // Kind 2 draws its sprite. Kind 3 switches to subState 3, moves 9 pixels above the
            // model and triggers action 32. Kind 1 takes the model's x and keeps its own y, and
            // kind 5 spawns a boss 58 pixels above the model. Other kinds only get subState 1 and
            // delay 0.
            if(kind == 2)
                drawSprite();
            else
            if(kind == 3)
            {
                setSubState(3);
                setPosition(model.getX(), model.getY() - 9);
                model.performAction(32);
            } else
            if(kind == 1)
            {
                setPosition(model.getX(), getScreenY());
            } else
            {
                if(kind == 5)
                    GameScreen.spawnBoss(model.getX(), model.getY() - 58);
                break;
            }
            break;

        case 2: // '\002'
            switch(kind)
            {
            case 0: // '\0'
                resetAnimation();
                break;

            case 4: // '\004'
            case 6: // '\006'
                GameScreen.beginMove(model.getX(), getScreenY(), false, false);
                setPhase(3);
                return;

            case 3: // '\003'
                setSubState(1);
                break;

            default:
                setSubState(1);
                break;
            }
            break;

        case 3: // '\003'
            setSubState(2);
            break;
        }
        timer = 0;
        lastCommand = command;
    }

    private void resetAnimation()
    {
        subState = 0;
        Outline outline = getCurrentFrame();
        // packIndex gets the outline's count, its last frame index and direction 1, so the
        // animation is set at its end, moving forward.
        stateCode = GameScreen.packIndex(outline.count, outline.bounds.length - 1, 1);
    }

    public final Outline getCurrentFrame()
    {
        // Returns null when the frame tables are not loaded or subState is out of range for this
        // kind.
        if(GameScreen.tileFrames != null && subState >= 0 && subState < GameScreen.tileFrames[kind].length)
            return GameScreen.tileFrames[kind][subState];
        else
            return null;
    }

    public final boolean isIdle()
    {
        return GameScreen.getLowBits(stateCode) == 0;
    }

    public final int getScreenY()
    {
        return coords[1] >> 8;
    }

    public final void drawSprite()
    {
        // Tile 1 is used when direction is zero or less, else tile 2; the last argument is 1 only
        // when the model's kind is 5.
        GameScreen.paintTile(direction <= 0 ? 1 : 2, getX(), getY(), model.kind == 5 ? 1 : 0);
    }

    /**
     * Deltas are in fixed point, so moveBy(256, 0) moves one pixel right.
     */
    public final void moveBy(int dx, int dy)
    {
        coords[0] += dx;
        coords[1] += dy;
    }

    public final boolean canMove()
    {
        return true;
    }

    public final int[] getCoords()
    {
        return coords;
    }

    public final boolean acceptsInput(int values[])
    {
        return true;
    }

    public final void onFrame(int frame)
    {
    }

    /**
     * Only type 1 yields a shape: command 0 uses hitShapesA, and command 3 uses hitShapesB once
     * timer passes 130. out receives top, left, right, bottom. When direction is not 1, the box is
     * mirrored: x 100 with shape left 5 and right 20 gives 80 to 95.
     */
    public final boolean computeHitbox(int type, int out[], int offset)
    {
        int x = getX();
        int y = getY();
        short shape[] = null;
        switch(type)
        {
        case 1: // '\001'
            switch(lastCommand)
            {
            case 0: // '\0'
                shape = GameScreen.hitShapesA[kind];
                break;

            case 3: // '\003'
                if(timer > 130)
                    shape = GameScreen.hitShapesB[kind];
                break;
            }
            break;
        }
        if(shape != null)
        {
            out[offset] = y + shape[0];
            out[offset + 3] = y + shape[3];
            if(direction == 1)
            {
                out[offset + 1] = x + shape[1];
                out[offset + 2] = x + shape[2];
            } else
            {
                out[offset + 1] = x - shape[2];
                out[offset + 2] = x - shape[1];
            }
            return true;
        } else
        {
            return false;
        }
    }

    public final int getDirectionFlag(int type)
    {
        // Returns 1 for type 1 under command 0 or 3 even when computeHitbox finds no shape, such
        // as command 3 before timer 130.
        return type == 1 && (lastCommand == 0 || lastCommand == 3) ? 1 : 0;
    }

    public final void reset()
    {
    }

    private int getX()
    {
        return coords[0] >> 8;
    }

    public final int getY()
    {
        return coords[1] >> 8;
    }

    public final boolean canDrop(int values[])
    {
        return false;
    }

    public final boolean isPhaseTwo()
    {
        return phase == 2;
    }

    public final int collide(Drawable other, int values[])
    {
        return 0;
    }

    public final boolean isBlocked()
    {
        return false;
    }

    public final int getJumpOffset()
    {
        // Under command 1 the offset falls linearly from 0 to -79872 as timer goes to 900, then
        // holds. Timer 450 gives 49152 - 39936 = 9216, and timer 900 or more gives -30720. Any
        // other command gives 49152, and any other kind 61440.
        if(kind == 3)
        {
            int offset = 0;
            if(lastCommand == 1)
                offset = (-79872 * Math.min(900, timer)) / 900;
            return 0xc000 + offset;
        } else
        {
            return 61440;
        }
    }

    public Player2()
    {
        phase = 0;
        // Only indices 0 and 1 are read here; getCoords returns this same array, so callers share
        // it.
        coords = new int[11];
    }
}

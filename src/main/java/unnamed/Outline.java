/*
 * Describes a multi-part animated sprite. frameData holds each part's tile and offset, lookup
 * groups parts into frames, bounds holds each frame's end time, and count is the time limit.
 * resolveIndex advances a packed time, frame and direction value by a step and applies the end
 * mode chosen in flags. drawPart draws every part of the packed frame under a transform. The box
 * helpers build their results in GameScreen.scratch and GameScreen.bounds, so each result must be
 * read before the next call overwrites it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Outline
{
    /**
     * Three shorts per part: tile, x offset, y offset.
     */
    public short frameData[];

    /**
     * Last part index of each frame; null when every frame has exactly one part.
     */
    public byte lookup[];

    public short bounds[];

    /**
     * The low two bits select how resolveIndex handles running past either end.
     */
    private int flags;

    public int count;

    private boolean hasLookup()
    {
        return lookup != null;
    }

    public final int getLength()
    {
        return bounds.length;
    }

    public final void setMode(int mode)
    {
        // Only the low two bits change. With flags 0x101, setMode(2) gives 0x100 | 2 = 0x102, so
        // the extra value above bit 8 survives.
        flags = flags & -4 | mode;
    }

    public final int getCount()
    {
        return count;
    }

    /**
     * Without lookup, frame n is part n. With lookup {1, 4}, frame 1 starts one past part 1 and
     * ends at part 4.
     */
    private int getStart(int frame)
    {
        int result = frame;
        if(hasLookup() && frame != 0)
            result = (lookup[frame - 1] & 255) + 1;
        return result;
    }

    private int getEnd(int frame)
    {
        int result = frame;
        if(hasLookup())
            result = lookup[frame] & 255;
        return result;
    }

    /**
     * Union of every frame's box. computeFrameBox writes slots 2 to 5 of the shared scratch while
     * computeCorner uses slots 0 and 1, so the two never overlap.
     */
    public final void computeBounds(Image2 image, int out[])
    {
        // Seeding with frame 0 instead of zeros keeps the box from being stretched to include the
        // origin.
        int length = bounds.length;
        int box[] = GameScreen.scratch;
        computeFrameBox(0, image, box, 2);
        int minX = box[2];
        int minY = box[3];
        int maxX = box[4];
        int maxY = box[5];
        for(int frame = 0; frame < length; frame++)
        {
            computeFrameBox(frame, image, box, 2);
            minX = Math.min(minX, box[2]);
            minY = Math.min(minY, box[3]);
            maxX = Math.max(maxX, box[4]);
            maxY = Math.max(maxY, box[5]);
        }

        out[0] = minX;
        out[1] = minY;
        out[2] = maxX;
        out[3] = maxY;
    }

    public final int getWidthOf(Image2 image)
    {
        // These three getters each recompute the full union and overwrite GameScreen.bounds: width
        // is maxX - minX.
        computeBounds(image, GameScreen.bounds);
        return GameScreen.bounds[2] - GameScreen.bounds[0];
    }

    public final int getHeightOf(Image2 image)
    {
        computeBounds(image, GameScreen.bounds);
        return GameScreen.bounds[3] - GameScreen.bounds[1];
    }

    public final int getLeftOf(Image2 image)
    {
        computeBounds(image, GameScreen.bounds);
        return GameScreen.bounds[0];
    }

    public final void computeFrameBox(int frame, Image2 image, int out[], int offset)
    {
        // Part numbers are multiplied by 3 to become offsets into frameData.
        int start = getStart(frame) * 3;
        int end = getEnd(frame) * 3;
        int corner[] = GameScreen.scratch;
        // The box starts as a zero-size box at the first part's corner and then grows part by
        // part.
        computeCorner(start, image, 0, corner);
        int minX = -corner[0];
        int minY = -corner[1];
        int maxX = minX;
        int maxY = minY;
        int part = start;
        while(part <= end)
        {
            short tile = frameData[part];
            int width = image.widthOf(tile);
            int height = image.heightOf(tile);
            computeCorner(part, image, 0, corner);
            // The offset is subtracted, so a part with offset (4, 6) and an 8x8 tile spans x from
            // -4 to 4 and y from -6 to 2.
            int left = -corner[0];
            int top = -corner[1];
            int right = left + width;
            int bottom = top + height;
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
            part += 3;
        }
        out[offset++] = minX;
        out[offset++] = minY;
        out[offset++] = maxX;
        out[offset++] = maxY;
    }

    /**
     * Transform 0 returns the offset unchanged; 1 to 7 swap the offsets, mirror them against the
     * tile's width or height, or both. computeFrameBox always passes 0, so the boxes ignore
     * transforms.
     */
    private void computeCorner(int index, Image2 image, int transform, int out[])
    {
        int dx = frameData[index + 1];
        int dy = frameData[index + 2];
        int outX = dx;
        int outY = dy;
        switch(transform)
        {
        case 1: // '\001'
            outX = dy;
            outY = image.widthOf(frameData[index]) - dx;
            break;

        case 2: // '\002'
            outX = image.widthOf(frameData[index]) - dx;
            outY = image.heightOf(frameData[index]) - dy;
            break;

        case 3: // '\003'
            outX = image.heightOf(frameData[index]) - dy;
            outY = dx;
            break;

        case 4: // '\004'
            outX = image.widthOf(frameData[index]) - dx;
            break;

        case 5: // '\005'
            outX = dy;
            outY = dx;
            break;

        case 6: // '\006'
            outX = dx;
            outY = image.heightOf(frameData[index]) - dy;
            break;

        case 7: // '\007'
            outX = image.heightOf(frameData[index]) - dy;
            outY = image.widthOf(frameData[index]) - dx;
            break;
        }
        out[0] = outX;
        out[1] = outY;
    }

    public final int getStartIndex(int frame)
    {
        // Frame 0 starts at time 0; any other frame starts at the previous frame's bound.
        // Direction 1 is passed to packIndex.
        short start = frame != 0 ? bounds[frame - 1] : 0;
        return GameScreen.packIndex(start, frame, 1);
    }

    /**
     * Bits 0-1 hold direction (1 forward, 2 backward, 0 stopped), bits 2-15 the frame and bits 16
     * up the signed time, which turns negative where mode 2 turns back at the start.
     */
    public final int resolveIndex(int packed, int step)
    {
        int direction = packed & 3;
        // packed = (30 << 16) | (5 << 2) | 1 decodes to time 30, frame 5, direction 1.
        int frame = (packed & 0xfffc) >>> 2;
        int time = packed >> 16;
        switch(direction)
        {
        case 1: // '\001'
            time += step;
            break;

        case 2: // '\002'
            time -= step;
            break;
        }
        switch(flags & 3)
        {
        // Mode 3 applies no end handling.
        default:
            break;

        case 0: // '\0'
            // Mode 0 stops at either end without clamping time, and time exactly 0 also stops.
            if(time >= count || time <= 0)
                direction = 0;
            break;

        case 1: // '\001'
            // Mode 1 wraps around. With count 100, time 105 becomes 5 at frame 0, and time -3
            // becomes 97 at frame bounds.length, one past the last, from which the backward scan
            // walks down.
            if(time >= count)
            {
                time -= count;
                frame = 0;
            } else
            if(time < 0)
            {
                time += count;
                frame = bounds.length;
            }
            break;

        case 2: // '\002'
            // Mode 2 reverses direction but keeps the overshoot, so time -3 stays -3 with
            // direction 1.
            if(time < 0)
                direction = 1;
            else
            if(time >= count)
                direction = 2;
            break;
        }
        // The scan follows the way this step moved time, so a step that reaches an end, where
        // direction stops or turns, still finds the frame that holds time.
        switch(packed & 3)
        {
        case 1: // '\001'
            // With bounds {10, 25, 40}, scanning forward from frame 0 at time 27 passes 10 and 25
            // and stops at frame 2, the last index.
            for(int last = bounds.length - 1; frame < last && time >= bounds[frame]; frame++);
            break;

        case 2: // '\002'
            for(; frame > 0 && time < bounds[frame - 1]; frame--);
            break;
        }
        return GameScreen.packIndex(time, frame, direction);
    }

    public final void drawPart(int packed, Image2 image, int x, int y, int transform)
    {
        int frame;
        // Each part's transformed corner is subtracted from (x, y), matching how computeFrameBox
        // places parts.
        int first = getStart(frame = (packed & 0xfffc) >>> 2);
        int last = getEnd(frame);
        for(int part = first * 3; part <= last * 3; part += 3)
        {
            computeCorner(part, image, transform, GameScreen.scratch);
            int drawX = x - GameScreen.scratch[0];
            int drawY = y - GameScreen.scratch[1];
            short tile = frameData[part];
            // The tile goes through tileIndex to tileTransforms to get an id; its region index is
            // masked to 0 to 255.
            int id = GameScreen.tileTransforms[image.tileIndex[tile]];
            long region = image.regions[image.regionIndex[tile] & 255];
            // The region packs four 16-bit fields, highest first, passed in that order; the table
            // keeps 8 transforms per id.
            GameScreen.surface.drawRegion(image.getImage(), (int)((region >>> 48) & 65535L), (int)((region >>> 32) & 65535L), (int)((region >>> 16) & 65535L), (int)(region & 65535L), GameScreen.spriteTransforms[LookupTables.table[id + (transform << 3)]], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        }

    }

    public Outline(int frames, int parts, int mode, int extra)
    {
        // When frames equals parts, each frame has one part and lookup stays null. Outline(4, 9,
        // m, e) gets 27 shorts, a 4-byte lookup and 4 bounds. extra is shifted above the two mode
        // bits.
        frameData = new short[parts * 3];
        if(frames != parts)
            lookup = new byte[frames];
        bounds = new short[frames];
        flags = mode | extra << 8;
    }
}

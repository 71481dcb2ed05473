package unnamed;

/**
 * The index is id + transform * 8, so both must be 0 to 7 to stay inside the 64 entries.
 */
public final class LookupTables
{
    /**
     * table[id + (transform << 3)] is a tile's own transform id followed by transform, in
     * Outline.computeCorner's numbering; each row of eight is one transform.
     */
    public static final byte table[] = {
        0, 1, 2, 3, 4, 5, 6, 7,
        1, 2, 3, 0, 5, 6, 7, 4,
        2, 3, 0, 1, 6, 7, 4, 5,
        3, 0, 1, 2, 7, 4, 5, 6,
        4, 7, 6, 5, 0, 3, 2, 1,
        5, 4, 7, 6, 1, 0, 3, 2,
        6, 5, 4, 7, 2, 1, 0, 3,
        7, 6, 5, 4, 3, 2, 1, 0
    };
}

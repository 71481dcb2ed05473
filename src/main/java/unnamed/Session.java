package unnamed;

import java.util.Vector;

public final class Session
{
    public AppHost host;

    public Node soundSystem;

    public FlagSet flags = new FlagSet();

    /**
     * While true, the loop still hands on events but does not tick.
     */
    public boolean hidden;

    public boolean refreshRequested;

    /**
     * Recorded events, oldest first: each a short[] of type, high and low.
     */
    public Vector events = new Vector();

    /**
     * The next paint clears refreshRequested and marks the host dirty.
     */
    public final void resume()
    {
        hidden = false;
        refreshRequested = true;
    }
}

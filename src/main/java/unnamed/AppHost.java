package unnamed;

import java.util.Hashtable;

public final class AppHost
{
    /**
     * The screen needs a repaint.
     */
    public boolean dirty;

    /**
     * Receives the key presses and releases that dispatchEvents hands on.
     */
    public InputCanvas inputCanvas;

    /**
     * Event type to slot kind, filled by GameScreen.registerSlot.
     */
    public Hashtable slots = new Hashtable();
}

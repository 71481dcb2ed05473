/*
 * Caches loaded entries by id, at most one per id, and plays one at a time on a channel taken from
 * the sound system at construction. select stops current playback, loads the entry if needed, and
 * attaches its track only when the id differs from the last one attached. It then starts the
 * channel.
 */
package unnamed;

import java.util.Vector;

public final class ItemSelector
{
    public Node channel;

    /**
     * When false, select() does nothing.
     */
    public boolean enabled;

    /**
     * When 1, select() is ignored while the player is still playing.
     */
    public int mode;

    /**
     * Id of the entry currently attached to the player, or -1.
     */
    private int selectedId;

    /**
     * Loaded entries, at most one per id.
     */
    private Vector entries;

    /**
     * Resource bytes are read only for an id not yet loaded, so repeated calls load it once.
     */
    public final void addItem(int id)
    {
        if(indexOf(id) != -1)
        {
            return;
        } else
        {
            ListEntry entry = new ListEntry(GameScreen.readResourceBytes(id), id);
            entries.addElement(entry);
            return;
        }
    }

    /**
     * Removing an entry leaves selectedId unchanged.
     */
    public final void removeItem(int id)
    {
        int index;
        if((index = indexOf(id)) != -1)
        {
            entries.removeElementAt(index);
        }
    }

    public final void setLooping(int value)
    {
        // Only values other than 0 and 1 turn looping on: 2 loops, 1 does not.
        boolean looping = value != 0 && value != 1;
        GameScreen.setLooping(looping, channel);
    }

    public final void select(int id)
    {
        if(!enabled)
            return;
        if(mode != 1 || !GameScreen.isPlaying(channel))
        {
            stop();
            addItem(id);
            // Selecting the same id again restarts the already attached track without reattaching
            // it.
            if(id != selectedId)
            {
                int index = indexOf(id);
                GameScreen.attachTrack(((ListEntry)entries.elementAt(index)).track, channel);
                selectedId = id;
            }
            GameScreen.startPlayer(channel);
            return;
        } else
        {
            return;
        }
    }

    public final void stop()
    {
        if(selectedId == -1)
            return;
        GameScreen.stopPlayer(channel);
    }

    public ItemSelector()
    {
        entries = new Vector();
        enabled = true;
        mode = 0;
        selectedId = -1;
        channel = GameScreen.getChannel(GameScreen.getSoundSystem());
    }

    private int indexOf(int id)
    {
        for(int i = 0; i < entries.size(); i++)
            if(((ListEntry)entries.elementAt(i)).id == id)
                return i;

        return -1;
    }
}

package unnamed;

import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class ListEntry
{
    public int id;

    /**
     * The MIDI player made from the entry's bytes; null when there were none.
     */
    public Player track;

    public ListEntry(byte data[], int id)
    {
        this.id = id;
        // With no bytes, track stays null, and callers must check for that.
        if(data == null)
            return;
        try
        {
            track = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
        }
        catch(Exception exception)
        {
            System.out.println("Track " + id + ": " + exception);
        }
    }
}

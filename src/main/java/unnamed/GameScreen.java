package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The engine's static state; an instance is a model that an actor follows.
 */
public final class GameScreen
{
    /**
     * The MIDlet; drawing and ticking lock on it.
     */
    public static Object applicationObject;

    public static Renderer renderer;

    public static Session session;

    /**
     * The same Session as session; startApp sets both together.
     */
    public static Session sessionState;

    public static Graphics drawContext;

    public static Image backBuffer;

    /**
     * True only for the paint that follows a refresh request.
     */
    public static boolean loaded;

    public static ItemSelector selector;

    /**
     * Set by the start while a stage loads; the stage is not ticked until it is clear.
     */
    public static boolean loading;

    /**
     * The stage loaded last; writeSaveSlot stores this byte.
     */
    public static byte stage;

    /**
     * Table size of a type 3 node.
     */
    public static short defaultWidth = 8;

    /**
     * Outline's work space: a corner in 0 and 1, a box in 2 to 5.
     */
    public static int scratch[] = new int[6];

    public static int bounds[] = new int[4];

    /**
     * The surface the scene draws on.
     */
    public static Graphics2 surface;

    public static Image2 sheet;

    /**
     * Each tile's own transform.
     */
    public static byte tileTransforms[];

    /**
     * Per actor kind, its outlines indexed by state.
     */
    public static Outline tileFrames[][];

    /**
     * Per actor kind: top, left, right and bottom of its hit box.
     */
    public static short hitShapesA[][];

    /**
     * Laid out as hitShapesA: top, left, right and bottom.
     */
    public static short hitShapesB[][];

    /**
     * loadStage replaces it whole; change it only while holding applicationObject, since tick
     * walks it.
     */
    public static Vector actors = new Vector();

    public static Vector models = new Vector();

    /**
     * Group number to the one Player2 that claims it.
     */
    public static Hashtable groups = new Hashtable();

    /**
     * Top-left of the view in the scene, and where it moves to.
     */
    public static int viewX;

    public static int viewY;

    public static int moveX;

    public static int moveY;

    /**
     * Milliseconds since the start at the last input.
     */
    public static int lastInput;

    /**
     * Taken when the class loads, so getElapsedTime counts from then.
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * Engine transform to MIDP's Sprite transform.
     */
    public static final int spriteTransforms[] = {
        Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90,
        Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT90
    };

    /**
     * Actions of the keys UP, DOWN, LEFT, RIGHT, SELECT, SOFT1 and SOFT2 (codes -1 to -7).
     */
    private static final int deviceKeys[] = {1, 2, 3, 4, 7, 13, 14};

    public int kind;

    public int x;

    public int y;

    /**
     * The last action performed.
     */
    public int action;

    public GameScreen(int kind, int x, int y)
    {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }

    public final void performAction(int action)
    {
        this.action = action;
    }

    public static Session getSession()
    {
        return session;
    }

    /**
     * Writes the current stage as the one record of the "save" store.
     */
    public static void writeSaveSlot(Session session)
    {
        byte data[] = {stage};
        try
        {
            RecordStore store = RecordStore.openRecordStore("save", true);
            // Record IDs start at 1, so the first save adds record 1 and every later save
            // overwrites it.
            if(store.getNumRecords() == 0)
                store.addRecord(data, 0, 1);
            else
                store.setRecord(1, data, 0, 1);
            store.closeRecordStore();
        }
        catch(Exception exception)
        {
            // A failed save is only logged; the game goes on.
            System.out.println("Save failed: " + exception);
        }
    }

    /**
     * The saved stage, 0 when there is none.
     */
    public static byte readSaveSlot()
    {
        byte saved = 0;
        try
        {
            // Created when missing, so a first run reads 0 rather than failing.
            RecordStore store = RecordStore.openRecordStore("save", true);
            if(store.getNumRecords() > 0)
                saved = store.getRecord(1)[0];
            store.closeRecordStore();
        }
        catch(Exception exception)
        {
            System.out.println("Reading the save failed: " + exception);
        }
        return saved;
    }

    public static void recordEvent(short type, short high, short low, Session session)
    {
        // Appended at the end; dispatchEvents takes from the front, so events keep their order.
        session.events.addElement(new short[] {type, high, low});
    }

    /**
     * Hands on the recorded events: key presses and releases to the host's InputCanvas, any type
     * the host registered marks it dirty.
     */
    public static void dispatchEvents()
    {
        Vector events = session.events;
        AppHost host = session.host;
        // Runs until the queue is empty, so an event added while dispatching is handled in this
        // same call.
        while(events.size() > 0)
        {
            short event[] = (short[])events.elementAt(0);
            events.removeElementAt(0);
            // High half from event[1], low 16 bits from event[2]; the mask keeps a negative low
            // half from setting the high bits. E.g. key -1: (-1 << 16) | 0xffff = -1.
            int keyCode = event[1] << 16 | event[2] & 0xffff;
            if(event[0] == 1)
                host.inputCanvas.keyPressed(keyCode);
            else
            if(event[0] == 2)
                host.inputCanvas.keyReleased(keyCode);
            else
            if(host.slots.get(new Integer(event[0])) != null)
                host.dirty = true;
        }
    }

    public static Image getColorBuffer()
    {
        return backBuffer;
    }

    public static int widthOf(Image image)
    {
        return image.getWidth();
    }

    public static int heightOf(Image image)
    {
        return image.getHeight();
    }

    /**
     * Digits give actions 17 to 26, '*' 15 and '#' 16; other keys give 0.
     */
    public static int mapKeyToAction(int keyCode)
    {
        // Device keys index deviceKeys backwards: -1 reads entry 0 and -7 entry 6, so -5 gives
        // action 7.
        if(keyCode >= -7 && keyCode <= -1)
            return deviceKeys[-1 - keyCode];
        // '0' gives 17 and '9' gives 26.
        if(keyCode >= '0' && keyCode <= '9')
            return (keyCode - '0') + 17;
        return keyCode == '*' ? 15 : keyCode == '#' ? 16 : 0;
    }

    public static char keyCodeToChar(int action)
    {
        // The inverse of mapKeyToAction for digits, '*' and '#'; a device-key action gives '\0'.
        if(action >= 17 && action <= 26)
            return (char)((action - 17) + '0');
        return action == 15 ? '*' : action == 16 ? '#' : '\0';
    }

    public static int getElapsedTime()
    {
        // Also stored in lastInput; the int cast wraps after 2^31 ms, about 24.8 days.
        return lastInput = (int)(System.currentTimeMillis() - startTime);
    }

    public static AppHost getHost()
    {
        return session.host;
    }

    public static void activate(AppHost host)
    {
        host.dirty = true;
    }

    public static Node getSoundSystem()
    {
        return session.soundSystem;
    }

    public static Node getChannel(Node system)
    {
        return system.children[0];
    }

    /**
     * The bytes of track resource "/<id>.mid", or null when there is none.
     */
    public static byte[] readResourceBytes(int id)
    {
        InputStream in = GameScreen.class.getResourceAsStream("/" + id + ".mid");
        if(in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buffer[] = new byte[256];
        try
        {
            // Stops at the end of the stream, when read returns -1.
            for(int length; (length = in.read(buffer)) > 0;)
                out.write(buffer, 0, length);
            in.close();
        }
        catch(IOException exception)
        {
            return null;
        }
        return out.toByteArray();
    }

    public static void attachTrack(Player player, Node channel)
    {
        channel.player = player;
    }

    public static void startPlayer(Node channel)
    {
        if(channel.player == null)
            return;
        try
        {
            // -1 loops without end and 1 plays once; an exception here is only logged.
            channel.player.setLoopCount(channel.looping ? -1 : 1);
            channel.player.start();
        }
        catch(Exception exception)
        {
            System.out.println("Track not started: " + exception);
        }
    }

    public static void stopPlayer(Node channel)
    {
        if(channel.player == null)
            return;
        try
        {
            channel.player.stop();
        }
        catch(Exception exception)
        {
            System.out.println("Track not stopped: " + exception);
        }
    }

    public static boolean isPlaying(Node channel)
    {
        // A player that exists but is not started counts as not playing.
        return channel.player != null && channel.player.getState() == Player.STARTED;
    }

    public static void setLooping(boolean looping, Node channel)
    {
        channel.looping = looping;
    }

    /**
     * Loads resource "/stage<n>.bin" (big-endian) and makes it the scene:
     * short music id;
     * byte tiles; per tile: byte own transform, long region of "/sheet.png" (x, y, w, h shorts);
     * byte kinds; per kind: short hit shape A[4], hit shape B[4], byte outlines; per outline:
     *   byte frames, parts, mode, short count, frames shorts of bounds, lookup (frames bytes, only
     *   when frames != parts), parts * 3 shorts of frameData (tile, x offset, y offset);
     * byte actors; per actor: byte kind, direction, group, short x, y, byte model kind, short model
     *   x, y.
     */
    public static void loadStage(byte newStage)
    {
        InputStream in = GameScreen.class.getResourceAsStream("/stage" + newStage + ".bin");
        // With no stage file, every static keeps the previous stage.
        if(in == null)
        {
            System.out.println("Stage " + newStage + " has no data");
            return;
        }
        try
        {
            DataInputStream data = new DataInputStream(in);
            short music = data.readShort();
            // Counts are signed bytes, so a stage holds at most 127 tiles, kinds and actors.
            int count = data.readByte();
            Image2 image = new Image2(Image.createImage("/sheet.png"), count);
            byte transforms[] = new byte[count];
            for(int tile = 0; tile < count; tile++)
            {
                transforms[tile] = data.readByte();
                // Tile i uses transform i and region i, so both indexes are the identity.
                image.tileIndex[tile] = (short)tile;
                image.regionIndex[tile] = (byte)tile;
                image.regions[tile] = data.readLong();
            }

            count = data.readByte();
            Outline frames[][] = new Outline[count][];
            short shapesA[][] = new short[count][4];
            short shapesB[][] = new short[count][4];
            for(int kind = 0; kind < count; kind++)
            {
                for(int i = 0; i < 8; i++)
                    (i < 4 ? shapesA : shapesB)[kind][i & 3] = data.readShort();
                frames[kind] = new Outline[data.readByte()];
                for(int state = 0; state < frames[kind].length; state++)
                {
                    Outline outline = frames[kind][state] = new Outline(data.readByte(), data.readByte(), data.readByte(), 0);
                    outline.count = data.readShort();
                    // Each read follows the length of an array the Outline made, so the file must
                    // match that layout exactly.
                    for(int i = 0; i < outline.bounds.length; i++)
                        outline.bounds[i] = data.readShort();
                    if(outline.lookup != null)
                        data.readFully(outline.lookup);
                    for(int i = 0; i < outline.frameData.length; i++)
                        outline.frameData[i] = data.readShort();
                }
            }

            // Built apart from the live statics and swapped in under the lock, so the loop never
            // ticks a half-read stage.
            Vector loadedActors = new Vector();
            Vector loadedModels = new Vector();
            for(count = data.readByte(); count > 0; count--)
            {
                Player2 actor = new Player2();
                actor.kind = data.readByte();
                actor.direction = data.readByte();
                actor.group = data.readByte();
                actor.setPosition(data.readShort(), data.readShort());
                // Each actor gets its own model, which is also listed in models.
                actor.model = new GameScreen(data.readByte(), data.readShort(), data.readShort());
                loadedActors.addElement(actor);
                loadedModels.addElement(actor.model);
            }
            data.close();
            // Everything the tick and the draw read is replaced in one locked step.
            synchronized(applicationObject)
            {
                stage = newStage;
                sheet = image;
                tileTransforms = transforms;
                tileFrames = frames;
                hitShapesA = shapesA;
                hitShapesB = shapesB;
                actors = loadedActors;
                models = loadedModels;
                // Claims belong to the old actors, so all are dropped.
                groups = new Hashtable();
                viewX = moveX = 0;
                viewY = moveY = 0;
                for(int i = 0; i < actors.size(); i++)
                    ((Player2)actors.elementAt(i)).setCommand(0);
                // The whole scene changed, so the next paint clears the screen.
                renderer.pending = 1;
                session.host.dirty = true;
            }
            selector.select(music);
        }
        catch(IOException exception)
        {
            // Only logged; the statics still hold the previous stage.
            System.out.println("Stage " + newStage + " is damaged: " + exception);
        }
    }

    public static void clearLoading()
    {
        loading = false;
    }

    /**
     * One step of the stage: the view moves up to 4 pixels towards its target, each actor counts a
     * tick and steps its animation; a change asks for a clear and a repaint.
     */
    public static void tick()
    {
        int oldX = viewX;
        int oldY = viewY;
        // Clamped to 4 pixels per tick: a move of 30 takes 8 ticks (seven of 4, then 2).
        viewX += Math.max(-4, Math.min(4, moveX - viewX));
        viewY += Math.max(-4, Math.min(4, moveY - viewY));
        boolean changed = viewX != oldX || viewY != oldY;
        for(int i = 0; i < actors.size(); i++)
        {
            Player2 actor = (Player2)actors.elementAt(i);
            // Counted even for an actor with no frame.
            actor.timer++;
            Outline frame = actor.getCurrentFrame();
            if(frame != null)
            {
                int code = frame.resolveIndex(actor.stateCode, 1);
                // Any state change, or any view move, causes a clear and a repaint.
                changed |= code != actor.stateCode;
                actor.stateCode = code;
            }
        }
        if(changed)
        {
            renderer.pending = 1;
            session.host.dirty = true;
        }
    }

    public static short getPriority(Node node)
    {
        return node.width;
    }

    public static void registerSlot(int event, int slotKind, AppHost host)
    {
        host.slots.put(new Integer(event), new Integer(slotKind));
    }

    public static int packIndex(int time, int frame, int direction)
    {
        // Time in bits 16 and up, frame from bit 2, direction in the low 2; packIndex(10, 1, 1) =
        // 655360 + 4 + 1 = 655365. A frame of 16384 or more, or a direction over 3, overlaps the
        // next field.
        return time << 16 | frame << 2 | direction;
    }

    public static int getLowBits(int packed)
    {
        // Reads back packIndex's direction field.
        return packed & 3;
    }

    /**
     * A group has one claiming player: a claim on a claimed group is refused, and only the
     * claiming player releases it.
     */
    public static void claimGroup(Player2 player, int group)
    {
        Integer key = new Integer(group);
        // A claim on a held group is dropped, not queued.
        if(groups.get(key) == null)
            groups.put(key, player);
    }

    public static void releaseGroup(Player2 player, int group)
    {
        Integer key = new Integer(group);
        // Compared by identity, so a release by any other player does nothing.
        if(groups.get(key) == player)
            groups.remove(key);
    }

    /**
     * The view moves towards centring x, y on the 176 x 220 screen; no caller sets either flag.
     */
    public static void beginMove(int x, int y, boolean flagA, boolean flagB)
    {
        // 88 and 110 are half of 176 and 220; tick then moves the view there at up to 4 pixels per
        // tick.
        moveX = x - 88;
        moveY = y - 110;
    }

    public static void spawnBoss(int x, int y)
    {
        // Added to models only, not actors, so it is neither drawn nor ticked.
        models.addElement(new GameScreen(5, x, y));
    }

    /**
     * Draws one sprite-sheet tile at x, y of the scene with an engine transform.
     */
    public static void paintTile(int tile, int x, int y, int transform)
    {
        // & 255 reads the byte index unsigned, so up to 256 regions can be addressed.
        long region = sheet.regions[sheet.regionIndex[tile] & 255];
        // Region x is the top 16 bits and y the next 16; subtracting the view turns scene
        // coordinates into screen coordinates.
        surface.drawRegion(sheet.getImage(), (int)(region >>> 48), (int)(region >>> 32) & 65535, sheet.widthOf(tile), sheet.heightOf(tile), spriteTransforms[transform], x - viewX, y - viewY, Graphics.TOP | Graphics.LEFT);
    }
}

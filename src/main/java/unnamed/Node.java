/*
 * A node whose constructor fills different fields by type. Type 1 builds a sound-system root with
 * a type 3 next node and a single type 0 child, and registers itself as the session's sound
 * system. Type 3 allocates entry and score arrays sized by GameScreen.defaultWidth, type 2 only
 * sets width 255, and every other type gets a type 2 child.
 */
package unnamed;

import javax.microedition.media.Player;

public final class Node
{

    public int index;

    public short width;

    public short height;

    public short type;

    public Node[] children;

    public Node next;

    public boolean flipped;

    public Node child;

    public boolean active;

    public ListEntry head;

    public ListEntry tail;

    public int scores[];

    public ListEntry entries[];

    /**
     * A channel's attached track, and whether its next start loops.
     */
    public Player player;

    public boolean looping;

    public Node(int nodeType)
    {
        type = (short)nodeType;
        switch(nodeType)
        {
        case 1: // '\001'
            width = 255;
            children = null;
            next = new Node(3);
            height = GameScreen.getPriority(this);
            // The node registers itself before its children exist. new Node(1) builds three more
            // nodes: a type 3, a type 0, and that type 0 node's own type 2 child.
            GameScreen.session.soundSystem = this;
            Node nodes[] = new Node[1];
            // The loop runs once, filling the single-element array.
            for(int i = 0; i <= 0; i++)
                nodes[i] = new Node(0);

            children = nodes;
            break;

        default:
            child = new Node(2);
            break;

        case 2: // '\002'
            width = 255;
            break;

        case 3: // '\003'
            entries = new ListEntry[GameScreen.defaultWidth];
            scores = new int[GameScreen.defaultWidth];
            break;
        }
    }
}

/*
 * Full-screen canvas that shows a shared 176x220 offscreen back buffer. Key presses, key releases
 * and showing are recorded as events on the session state; hiding writes the save slot first and
 * then marks the session hidden. paint holds a lock on the application object while it clears the
 * renderer's pending rectangle and points the input canvas's screen at the renderer. Still under
 * that lock, it draws the session flags through that screen and clears the host's dirty flag.
 * After the lock it handles a refresh request and copies the back buffer to the display.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas
{
    private Renderer renderer;

    private boolean initialized;

    public int frame;

    public final void hideNotify()
    {
        // The save is written before hidden is set.
        GameScreen.writeSaveSlot(GameScreen.sessionState);
        GameScreen.sessionState.hidden = true;
    }

    public final void showNotify()
    {
        GameScreen.sessionState.resume();
        GameScreen.recordEvent((short)7, (short)0, (short)0, GameScreen.sessionState);
    }

    public final void keyPressed(int keyCode)
    {
        // The key code is split into its high and low 16 bits. 0x00010002 gives 1 and 2, and a
        // negative code such as -5 gives -1 and -5, because the shift is arithmetic.
        GameScreen.recordEvent((short)1, (short)(keyCode >> 16), (short)keyCode, GameScreen.sessionState);
    }

    public final void keyReleased(int keyCode)
    {
        GameScreen.recordEvent((short)2, (short)(keyCode >> 16), (short)keyCode, GameScreen.sessionState);
    }

    public final void sizeChanged(int width, int height)
    {
    }

    public final void paint(Graphics g)
    {
        Graphics context = GameScreen.drawContext;
        synchronized(GameScreen.applicationObject)
        {
            if(!initialized)
                initialized = true;
            // drawContext is the back buffer's Graphics, so the renderer and the fill below draw
            // into the offscreen image.
            renderer.graphics = context;
            // Each paint with a pending count fills the renderer's rect with black once and
            // decrements the count, then restores the previous color without its top byte.
            if(renderer.pending > 0)
            {
                renderer.pending--;
                short x = renderer.rect[0];
                short y = renderer.rect[1];
                short width = renderer.rect[2];
                short height = renderer.rect[3];
                int color = renderer.graphics.getColor();
                renderer.graphics.setColor(0, 0, 0);
                renderer.graphics.fillRect(x, y, width, height);
                renderer.graphics.setColor(color & 0xffffff);
            }
            InputCanvas input;
            (input = GameScreen.session.host.inputCanvas).screen.renderer = renderer;
            // The flags draw through input.screen, which now uses this renderer and so also ends
            // up in the back buffer.
            GameScreen.getSession().flags.drawTo(input.screen);
            GameScreen.session.host.dirty = false;
        }
        // loaded is true only for the paint that follows a refresh request, which also marks the
        // host dirty.
        GameScreen.loaded = false;
        if(GameScreen.sessionState.refreshRequested)
        {
            GameScreen.loaded = true;
            GameScreen.session.host.dirty = true;
            GameScreen.sessionState.refreshRequested = false;
        }
        g.drawImage(GameScreen.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public MainCanvas()
    {
        setFullScreenMode(true);
        // The back buffer is created once; later instances reuse the same image and Graphics.
        if(GameScreen.backBuffer == null)
            GameScreen.drawContext = (GameScreen.backBuffer = Image.createImage(176, 220)).getGraphics();
        renderer = GameScreen.renderer;
    }
}

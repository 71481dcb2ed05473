package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas
{
    private Loader renderer;

    private boolean initialized;

    public int frame;

    /**
     * The slot is saved before the state is marked hidden.
     */
    public final void hideNotify()
    {
        GameScreen.loadSaveSlot(GameScreen.sessionState);
        GameScreen.sessionState.hidden = true;
    }

    public final void showNotify()
    {
        GameScreen.sessionState.resume();
        GameScreen.recordEvent((short)7, (short)0, (short)0, GameScreen.sessionState);
    }

    public final void keyPressed(int keyCode)
    {
        // The key code is split into its high and low 16 bits.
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
        // Drawing into the back buffer is done under the application lock; copying it to the
        // screen is not.
        synchronized(GameScreen.applicationObject)
        {
            if(!initialized)
                initialized = true;
            renderer.graphics = context;
            Loader loader;
            // Each paint with a pending count fills the audio handle's rect with black once and
            // decrements the count, then restores the previous color without its top byte.
            if((loader = GameScreen.audioHandle).pending > 0)
            {
                loader.pending--;
                short rgb[] = new short[3];
                rgb[0] = 0;
                rgb[1] = 0;
                rgb[2] = 0;
                short x = GameScreen.audioHandle.rect[0];
                short y = GameScreen.audioHandle.rect[1];
                short width = GameScreen.audioHandle.rect[2];
                short height = GameScreen.audioHandle.rect[3];
                int color = loader.graphics.getColor();
                loader.graphics.setColor(rgb[0], rgb[1], rgb[2]);
                loader.graphics.fillRect(x, y, width, height);
                loader.graphics.setColor(color & 0xffffff);
            }
            InputCanvas input;
            (input = ((AppHost)GameScreen.activeSet.kind).inputCanvas).screen.loader = loader;
            GameScreen.getSession().flags.drawTo(input.screen);
            GameScreen.activeSet.kind.dirty = false;
        }
        // loaded is true only for the paint that follows a refresh request, which also marks the
        // kind dirty.
        GameScreen.loaded = false;
        if(GameScreen.sessionState.refreshRequested)
        {
            GameScreen.loaded = true;
            GameScreen.activeSet.kind.dirty = true;
            GameScreen.sessionState.refreshRequested = false;
        }
        // 20 is TOP | LEFT, so the buffer is drawn from the top-left corner.
        g.drawImage(GameScreen.backBuffer, 0, 0, 20);
    }

    public MainCanvas()
    {
        setFullScreenMode(true);
        // The 176 x 220 back buffer is made once and shared by every MainCanvas.
        if(GameScreen.backBuffer == null)
            GameScreen.drawContext = (GameScreen.backBuffer = Image.createImage(176, 220)).getGraphics();
        renderer = (Loader)GameScreen.audioHandle;
    }
}

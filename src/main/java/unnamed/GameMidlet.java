package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Builds the game on its first start, shows MainCanvas, loads the saved stage and runs the loop.
 */
public final class GameMidlet extends MIDlet
    implements Runnable
{
    private MainCanvas canvas;

    private volatile boolean running;

    public final void startApp()
    {
        // Back from a pause, the canvas is shown again.
        if(canvas != null)
        {
            canvas.showNotify();
            return;
        }
        // Set first: the loop, loadStage and the tests all lock on this object.
        GameScreen.applicationObject = this;
        GameScreen.renderer = new Renderer();
        // One Session under both names, so a change through either is seen by the other.
        GameScreen.session = GameScreen.sessionState = new Session();
        GameScreen.session.host = new AppHost();
        new Node(1);
        new Slot(4);
        canvas = new MainCanvas();
        GameScreen.session.host.inputCanvas = new InputCanvas();
        GameScreen.selector = new ItemSelector();
        Display.getDisplay(this).setCurrent(canvas);
        // Raised before the loader starts, so the loop never ticks until the stage has loaded.
        GameScreen.loading = true;
        new LoaderThread(GameScreen.readSaveSlot()).start();
        running = true;
        new Thread(this).start();
    }

    /**
     * The emulator pauses the MIDlet without hiding the canvas, so the pause hides it.
     */
    public final void pauseApp()
    {
        canvas.hideNotify();
    }

    public final void destroyApp(boolean unconditional)
    {
        // The loop checks this volatile flag and stops after its current sleep.
        running = false;
    }

    /**
     * Every 50 ms: hand on the recorded events and, once the stage is loaded and the session
     * shown, tick it; then repaint when the host is dirty.
     */
    public final void run()
    {
        while(running)
        {
            // The same lock as loadStage's swap, so a tick never sees a stage half replaced.
            synchronized(GameScreen.applicationObject)
            {
                GameScreen.dispatchEvents();
                if(!GameScreen.loading && !GameScreen.sessionState.hidden)
                    GameScreen.tick();
            }
            // Outside the lock: repaint only asks for a paint, which happens later.
            if(GameScreen.session.host.dirty)
                canvas.repaint();
            try
            {
                Thread.sleep(50);
            }
            catch(InterruptedException exception)
            {
                // An interrupt ends the loop for good; nothing restarts it.
                return;
            }
        }
    }
}

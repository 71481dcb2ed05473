package unnamed;

public final class LoaderThread extends Thread
{
    private byte stage;

    public LoaderThread(byte stage)
    {
        this.stage = stage;
    }

    /**
     * Loads the stage on this thread first, then clears the loading flag.
     */
    public final void run()
    {
        GameScreen.loadStage(stage);
        GameScreen.clearLoading();
    }
}

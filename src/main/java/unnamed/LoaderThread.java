package unnamed;

public final class LoaderThread extends Thread
{
    private byte stage;

    public LoaderThread(byte stage)
    {
        this.stage = stage;
    }

    /**
     * Sets the mode on this thread first, then clears the music flag.
     */
    public final void run()
    {
        GameScreen.setMode(stage);
        GameScreen.clearMusicFlag();
    }
}

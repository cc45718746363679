package game.engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The base of a game MIDlet: it builds the game once and shows its scenes.
 */
public abstract class GameMidlet extends MIDlet
{
    public String title;
    // The engine setting given by configure.
    static long settings;
    boolean started;

    public static void configure(long value)
    {
        settings = value;
    }

    /**
     * Build the scenes and show the first one.
     */
    public abstract void startGame();

    public void show(Scene scene)
    {
        Engine.display = Display.getDisplay(this);
        scene.loadGame();
        Engine.display.setCurrent(scene);
    }

    protected void startApp()
    {
        // startApp runs again after a pause, and the game is only built once.
        if (!started)
        {
            started = true;
            startGame();
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        Engine.setup(0, 0);
    }
}

package game.engine;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The engine's timer, which repaints the displayed scene.
 */
public class Engine
{
    static Display display;
    static Timer timer;

    /**
     * Repaint the displayed scene every period ms after delay ms, in place of an earlier timer.
     * A period of 0 only stops the timer.
     */
    public static void setup(int delay, int period)
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (period <= 0)
        {
            return;
        }

        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                Displayable current = display.getCurrent();

                if (current instanceof Scene)
                {
                    ((Scene)current).repaint();
                }
            }
        }, delay, period);
    }
}

/*
 * Wraps a prefetched player for the WAV resource named after the sound. If creating it fails,
 * player stays null, and each later call throws inside a catch that ignores the error, so the
 * sound stays silent.
 */
package game.engine;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A short sound. Where the phone or the emulator has no audio, it stays silent.
 */
public class Sound
{
    Player player;

    public Sound(String name)
    {
        try
        {
            player = Manager.createPlayer(Sound.class.getResourceAsStream("/" + name + ".wav"), "audio/x-wav");
            player.prefetch();
        }
        catch (Throwable ex)
        {
            player = null;
        }
    }

    public void play()
    {
        try
        {
            // Rewinding first lets the sound replay from its start.
            player.setMediaTime(0);
            player.start();
        }
        catch (Throwable ex)
        {
        }
    }

    public void release()
    {
        try
        {
            player.close();
        }
        catch (Throwable ex)
        {
        }
    }
}

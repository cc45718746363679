import static org.junit.Assert.assertTrue;

import game.engine.Scene;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts memero in MicroEmulator with no window and drives it by its keys.
 */
public abstract class EmulatorTest
{
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int SELECT = -5;
    static memero midlet;
    // The scene shown when the MIDlet started.
    static Displayable first;

    @BeforeClass
    public static void start() throws Exception
    {
        Headless.main(new String[] {"--appclassloader", "system", "memero"});
        midlet = (memero)MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() != null);
        first = current();
    }

    static Displayable current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Press a key and wait until the emulator has handled it.
     */
    static void key(int keyCode)
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        settle();
    }

    /**
     * Leave the displayed scene for this one, as the scenes do.
     */
    static void show(Scene scene)
    {
        Display.getDisplay(midlet).callSerially(() -> ((Scene)current()).switchTo(scene));
        settle();
    }

    /**
     * Wait for the events queued so far, then for those that they queued, such as a new scene.
     */
    static void settle()
    {
        CountDownLatch done = new CountDownLatch(2);
        Display.getDisplay(midlet).callSerially(() ->
        {
            done.countDown();
            Display.getDisplay(midlet).callSerially(done::countDown);
        });
        waitFor(() -> done.getCount() == 0);
    }

    static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 5000;

        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            LockSupport.parkNanos(10000000);
        }
    }
}

/*
 * Checks the scene flow through the emulator: the intro and the main menu, each main menu item,
 * the options menu's sound toggle, and the ranking and storage of a high score table in a record
 * store of its own.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import game.engine.Scene;

import org.junit.Test;

/**
 * The intro, the menus and the high score table.
 */
public class ScenesTest extends EmulatorTest
{
    @Test
    public void introLeadsToMainMenu()
    {
        assertSame(midlet.introScreen, first);
        key(SELECT);
        assertSame(midlet.mainMenu, current());
    }

    @Test
    public void menuItemsOpenTheirScenes()
    {
        Scene[] scenes = {midlet.scoreScreen, midlet.blankScreen, midlet.optionsMenu, midlet.aboutScreen, midlet.gliderScreen};

        for (int item = 0; item < scenes.length; item++)
        {
            show(midlet.mainMenu);

            // The selection stays within the items.
            for (int i = 0; i < 6; i++)
            {
                key(UP);
            }

            for (int i = 0; i < item; i++)
            {
                key(DOWN);
            }

            key(SELECT);
            // Item n opens scenes[n], in the same order as Menu's scene array.
            assertSame(scenes[item], current());
        }

        // The last item leaves the glider screen showing, and its select goes on to the options
        // menu.
        key(SELECT);
        assertSame(midlet.optionsMenu, current());
        // The right soft key goes back to the main menu.
        key(-7);
        assertSame(midlet.mainMenu, current());
    }

    @Test
    public void optionsItemOfOptionsMenuTurnsSoundOffAndOn()
    {
        show(midlet.optionsMenu);
        // In the options menu, item 2 is the menu itself, so select toggles sound and the menu
        // stays shown.
        midlet.optionsMenu.selectedItem = 2;
        key(SELECT);
        assertSame(midlet.optionsMenu, current());
        assertEquals(0, midlet.playerData.soundEnabled);
        key(SELECT);
        assertEquals(1, midlet.playerData.soundEnabled);
    }

    @Test
    public void highScoresRankAndAreStored()
    {
        HighScores scores = new HighScores();
        scores.reset(5, 5000, 1000);
        scores.load("ranks");
        assertArrayEquals(new int[] {5000, 4000, 3000, 2000, 1000}, scores.scores);
        // 3500 ranks third and pushes 1000 out, 500 is not above the lowest score and is dropped,
        // and 6000 goes first.
        scores.add(3500);
        scores.add(500);
        scores.add(6000);
        scores.save();
        HighScores stored = new HighScores();
        stored.reset(5, 5000, 1000);
        // A new table reads back what save wrote.
        stored.load("ranks");
        assertArrayEquals(new int[] {6000, 5000, 4000, 3500, 3000}, stored.scores);
    }
}

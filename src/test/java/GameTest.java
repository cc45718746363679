/*
 * Drives the memory board through the emulator's keys and checks its scores, its tile states and
 * the scenes that follow a board. The helpers write level, background and score into the shared
 * player data and enter the board through the score screen. They then move the cursor one key
 * press at a time and wait on the board's phase field rather than on fixed delays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board: picking tiles, scoring, and the steps from board to board.
 */
public class GameTest extends EmulatorTest
{
    MemoryGame game;

    /**
     * Start a board at this level and background with this score, through the text screen.
     */
    void play(int level, int background, int score)
    {
        // The settings are written before the score screen opens, so the board that SELECT enters
        // takes this level and background.
        game = midlet.gameCanvas;
        midlet.playerData.level = level;
        midlet.playerData.background = background;
        midlet.playerData.score = score;
        show(midlet.scoreScreen);
        key(SELECT);
        assertSame(game, current());
        assertTrue(game.active);
    }

    /**
     * Move the cursor to the tile and select it.
     */
    void pick(int tile)
    {
        PlayerData playerData = midlet.playerData;

        // A tile's row is tile / columns and its column is tile % columns: on a 4-column board,
        // tile 9 is row 2, column 1.
        while (playerData.row != tile / game.columns)
        {
            key((playerData.row < tile / game.columns) ? DOWN : UP);
        }

        while (playerData.column != tile % game.columns)
        {
            key((playerData.column < tile % game.columns) ? RIGHT : LEFT);
        }

        key(SELECT);
    }

    /**
     * Open tile 0 and the first other tile that does or does not match it, and wait until the
     * pair is closed again.
     */
    void openPair(boolean match)
    {
        int second = 1;

        // With match true this finds the tile that shares tile 0's layout value; with false, it
        // finds the first tile that differs.
        while ((game.tileLayout[second] == game.tileLayout[0]) != match)
        {
            second++;
        }

        pick(0);
        waitFor(() -> game.phase == 2);
        pick(second);
        waitFor(() -> game.phase == 3);
        waitFor(() -> game.phase != 3);
    }

    void solve()
    {
        for (int i = 0; i < game.tileState.length; i++)
        {
            // 127 is the state that a matched tile takes, as matchClearsPairForTenPoints checks,
            // so every tile counts as cleared.
            game.tileState[i] = 127;
        }

        waitFor(() -> game.phase == 4);
        key(SELECT);
        waitFor(() -> current() != game);
    }

    @Test
    public void playLeadsToBoardWhereCursorStaysOnIt()
    {
        show(midlet.mainMenu);
        key(SELECT);
        assertSame(midlet.scoreScreen, current());
        play(0, 0, 0);
        assertEquals(4, game.columns);
        assertEquals(4, game.rows);
        assertEquals(32, game.tileSize);

        for (int i = 0; i < 5; i++)
        {
            key(UP);
            key(RIGHT);
        }

        // Five presses each way reach the top row and the last column and go no further.
        assertEquals(0, midlet.playerData.row);
        assertEquals(3, midlet.playerData.column);
    }

    @Test
    public void matchClearsPairForTenPoints()
    {
        play(0, 0, 0);
        openPair(true);
        assertEquals(10, midlet.playerData.score);
        assertEquals(127, game.tileState[0]);
    }

    @Test
    public void missClosesPairForTwoPointsNeverBelowZero()
    {
        play(0, 0, 5);
        openPair(false);
        // A miss takes 2 points: 5 becomes 3, and from 1 the score stops at 0.
        assertEquals(3, midlet.playerData.score);
        assertEquals(0, game.tileState[0]);
        midlet.playerData.score = 1;
        openPair(false);
        assertEquals(0, midlet.playerData.score);
    }

    @Test
    public void solvedBoardAddsTimeBonusAndNextBackground()
    {
        play(0, 0, 0);
        solve();
        assertSame(midlet.scoreScreen, current());
        // For a board solved at once, the score rises from 0 to above 90 and at most 100.
        assertTrue(midlet.playerData.score > 90 && midlet.playerData.score <= 100);
        assertEquals(1, midlet.playerData.background);
        assertEquals(0, midlet.playerData.level);
    }

    @Test
    public void lastBackgroundOfLevelLeadsToNextLevel()
    {
        play(0, 2, 0);
        solve();
        // Background 2 is the last one of level 0, so solving moves to level 1 and back to
        // background 0.
        assertEquals(1, midlet.playerData.level);
        assertEquals(0, midlet.playerData.background);
        key(SELECT);
        assertEquals(6, game.columns);
        assertEquals(5, game.rows);
        assertEquals(16, game.tileSize);
    }

    @Test
    public void lastBoardRunsEndingChainWithHighScores()
    {
        play(2, 4, 4400);
        assertEquals(7, game.columns);
        assertEquals(6, game.rows);
        solve();
        // After the last board, the ending chain starts at background1Screen and needs five
        // selects to reach the high score table.
        assertSame(midlet.background1Screen, current());
        int score = midlet.playerData.score;

        for (int i = 0; i < 5; i++)
        {
            key(SELECT);
        }

        assertSame(midlet.highScoreScreen, current());
        // Opening the high score screen adds and saves the score, which ranks second here starting
        // from 4400.
        assertArrayEquals(new int[] {5000, score, 4000, 3000, 2000}, midlet.highScores.scores);
        key(SELECT);
        assertSame(midlet.creditsScreen, current());
        key(SELECT);
        assertSame(midlet.gliderScreen, current());
        key(SELECT);
        assertSame(midlet.optionsMenu, current());
    }

    @Test
    public void starLeavesBoardAndPlayResumes()
    {
        play(1, 2, 30);
        // 42 is the star key's code.
        key(42);
        assertSame(midlet.mainMenu, current());
        // One select opens the score screen from the main menu, and the next enters the board,
        // which keeps its level, background and score.
        key(SELECT);
        key(SELECT);
        assertSame(game, current());
        assertEquals(6, game.columns);
        assertEquals(30, midlet.playerData.score);
        assertEquals(2, midlet.playerData.background);
    }
}

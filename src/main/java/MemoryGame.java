/*
 * Runs one board of a pairs-matching game on a 128x128 play area, drawing it each frame and
 * advancing its state from paint. loadGame builds the scaled background, the tile and digit images
 * and the grid for the level held in the shared PlayerData, then resetBoard deals the pairs.
 * keyPressed moves the cursor and raises phase when a closed tile is picked. updateGame runs at
 * the end of every paint: it opens the picks, scores a pair after a delay and detects a finished
 * board. Once that is confirmed, it adds a time bonus and moves on to the next background, level
 * or end scene.
 */
import game.engine.Bitmap;
import game.engine.Engine;
import game.engine.Scene;
import game.engine.Sound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MemoryGame extends Scene
{
    Bitmap tempImage;
    Bitmap cursorImage;
    Bitmap iconSheet;
    Sound wrongSound;
    Sound selectSound;
    Sound moveSound;
    Bitmap backgroundImage;
    Bitmap[] tileImages;
    Bitmap[] digitImages;
    short[] backgroundPixels;
    short[] iconPixels;
    PlayerData playerData;
    int tileSize;
    // Offset.
    int offsetX;
    int offsetY;
    int columns;
    int rows;
    /**
     * The four scene links are assigned by memero.startGame before the game first runs; updateGame
     * switches to bonusScene after each board and to endScene after the last, and keyPressed to
     * menuScene.
     */
    Scene bonusScene;
    Scene highScoreScene;
    Scene endScene;
    Scene menuScene;
    // Flip timer.
    int flipTimer;
    /**
     * Layout value of the first tile opened in the current turn, compared with the second tile's
     * value once the flip delay ends.
     */
    int pendingValue;
    /**
     * Board index (row * columns + column) of that first tile, kept so both tiles can be closed or
     * marked matched together.
     */
    int firstIndex;
    byte[] tileState;
    byte[] tileLayout;
    /**
     * Set to 1 by loadGame when the screen exceeds 128 in either direction; paint then clears the
     * screen and draws the frame once and resets it to 0, so later frames only redraw the clipped
     * play area.
     */
    int largeScreen;
    int randomSeed;
    long startTime;
    /**
     * Time of the last whole 32 ms tick counted by updateGame.
     */
    long lastTickTime;
    long deltaTicks;
    int frameCount;
    int pressCount;
    int moveCount;
    int actionCount;
    int tickOffset;
    int tickCount;
    /**
     * Turn state: 0 waits for a first pick, 1 asks updateGame to open it, 2 waits for a second
     * pick, 3 shows both tiles until the flip delay ends, 4 means the board is solved and waits
     * for a select key, 5 makes updateGame award the bonus and leave the scene.
     */
    int phase;
    // Pseudo-random values used to shuffle the tiles.
    static final short[] shuffleTable = {
        131, 44, 78, 136, 241, 43, 179, 57, 126, 31,
        21, 99, 70, 93, 250, 136, 195, 164, 195, 198,
        209, 38, 159, 80, 88, 233, 132, 102, 154, 200,
        237, 221, 220, 172, 193, 148, 99, 90, 51, 210,
        106, 118, 249, 32, 54, 244, 188, 104, 198, 193,
        243, 7, 81, 193, 61, 150, 11, 243, 81, 15,
        112, 233, 145, 30, 145, 64, 126, 60, 121, 103,
        222, 108, 91, 97, 11, 40, 133, 177, 24, 102,
        197, 62, 87, 58, 75, 77, 226, 9, 166, 101,
        172, 186, 239, 59, 213, 246, 198, 110, 171, 206,
        40, 71, 34, 220, 191, 53, 35, 75, 204, 55,
        143, 182, 50, 252, 63, 109, 192, 219, 228, 249,
        100, 110, 32, 116, 60, 251, 166, 154, 61, 115,
        201, 20, 121, 38, 62, 240, 156, 251, 121, 203,
        189, 97, 122, 134, 25, 151, 88, 36, 198, 181,
        113, 179, 24, 245, 140, 188, 147, 162, 199, 47,
        77, 72, 174, 74, 144, 106, 78, 113, 144, 124,
        154, 106, 33, 65, 9, 249, 29, 96, 164, 89,
        141, 91, 144, 121, 41, 156, 43, 141, 74, 222,
        212, 215, 228, 151, 137, 42, 167, 176, 67, 27,
        207, 48, 107, 89, 214, 35, 66, 45, 122, 96,
        128, 128, 89, 134, 30, 132, 154, 186, 142, 87,
        204, 150, 68, 171, 140, 201, 226, 226, 17, 204,
        231, 164, 42, 76, 42, 72, 214, 136, 9, 52,
        5, 91, 158, 132, 139, 39, 209, 8, 6, 96,
        157, 5, 159, 233, 95, 186};


    /**
     * Free all objects from memory.
     */
    public void destroy()
    {
        try
        {
            // Cleared first so paint returns at once instead of drawing with the images nulled
            // below.
            super.active = false;
            // Sounds are released before their references are dropped; if any step throws, for
            // example on a sound that was never created, the catch logs it and the remaining
            // fields stay set.
            moveSound.release();
            selectSound.release();
            wrongSound.release();
            moveSound = null;
            selectSound = null;
            wrongSound = null;
            backgroundImage = null;
            tileImages = null;
            cursorImage = null;
            digitImages = null;
            tileLayout = null;
            tileState = null;
            System.gc();
        }
        catch (Exception ex)
        {
            System.out.println("gameclose: " + ex.toString());
        }
    }

    public MemoryGame()
    {
        super("game");
    }

    /**
     * Draw the cursor on screen.
     * @param g a Graphics object
     */
    void drawCursor(Graphics g)
    {
        if (phase != 3)
        {
            // The cursor sits a quarter tile in from the cell's top-left corner: 8 pixels for
            // 32-pixel tiles, 4 for 16-pixel tiles. It is not drawn in phase 3, and paint skips it
            // in phases 4 and 5.
            cursorImage.draw(g, super.originX + offsetX + playerData.column * tileSize + (tileSize >> 2), super.originY + offsetY + playerData.row * tileSize + (tileSize >> 2));
        }
    }

    /**
     * Paint the game scene.
     * @param g a Graphics object
     */
    public void paint(Graphics g)
    {
        if (!super.active)
        {
            return;
        }

        try
        {
            // Current time in 32 ms units (milliseconds shifted right by 5).
            tickCount = (int)(System.currentTimeMillis() >> 5);

            // On screens larger than 128x128, clear once and draw the frame image.
            if (largeScreen == 1)
            {
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                g.setColor(0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                playerData.image.draw(g, super.originX - 24, super.originY - 40);
                largeScreen = 0;
            }

            // Draw the background.
            g.setClip(super.clipX, super.clipY, super.clipWidth, super.clipHeight);
            // The background is redrawn every frame under the tiles; drawTiles skips matched tiles
            // (state 127), so the background shows where they were.
            backgroundImage.draw(g, super.originX, super.originY);
            // Draw the visible tiles on screen.
            drawTiles(g);

            if (phase < 4)
            {
                drawCursor(g);
            }

            // Draw the score on screen.
            drawScore(g);
            // Logic runs after drawing, so a change made here, such as opening the first tile,
            // appears on the next paint.
            updateGame();
        }
        catch (Exception ex)
        {
            System.out.println("Gamepaint: " + ex.toString());
        }
    }

    public void keyPressed(int keyCode)
    {
        // Movement and selection use the mapped game action, while the menu and extra select
        // checks test the raw key code.
        int gameKeyCode = super.getGameAction(keyCode);
        actionCount = 0;
        moveCount = 0;
        pressCount = 0;
        frameCount = 0;

        // Keys below are handled only in phases 0 to 2; in phase 3 the cursor cannot move, so the
        // cell updateGame reads as the second pick stays fixed until the pair is scored.
        if (phase < 3)
        {
            // Up arrow.
            if (gameKeyCode == Canvas.UP)
            {
                // Each move is clamped to the grid, keeping row in 0..rows-1 and column in
                // 0..columns-1.
                if (playerData.row > 0)
                {
                    playerData.row--;
                }
            }

            // Down arrow.
            if (gameKeyCode == Canvas.DOWN)
            {
                if (playerData.row < rows - 1)
                {
                    playerData.row++;
                }
            }

            // Left arrow.
            if (gameKeyCode == Canvas.LEFT)
            {
                if (playerData.column > 0)
                {
                    playerData.column--;
                }
            }

            // Right arrow.
            if (gameKeyCode == Canvas.RIGHT)
            {
                if (playerData.column < columns - 1)
                {
                    playerData.column++;
                }
            }

            // Select.
            if ((gameKeyCode == Canvas.FIRE) || (keyCode == -6))
            {
                // Only a closed tile (state 0) can be picked, so choosing the already open first
                // tile or a matched tile does nothing. The increment takes phase from 0 to 1 for
                // the first pick and from 2 to 3 for the second.
                if (tileState[playerData.row * columns + playerData.column] == 0)
                {
                    phase++;

                    if (phase > 3)
                    {
                        phase = 0;
                    }
                }
            }

            // The '*' key and -7 both leave for the menu.
            if ((keyCode == Canvas.KEY_STAR) || (keyCode == -7))
            {
                super.switchTo(menuScene);
            }
        }

        // End.
        if (phase == 4)
        {
            // After the last pair is matched, a select key moves phase 4 to 5, which updateGame
            // turns into the bonus and the scene change.
            if ((gameKeyCode == Canvas.FIRE) || (keyCode == -6))
            {
                phase = 5;
            }
        }

        try
        {
            // The move sound plays on every key, including ignored ones, whenever sound is
            // enabled; a failure to play is swallowed.
            if (playerData.soundEnabled <= 0)
            {
                return;
            }

            moveSound.play();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Starts a board with the cursor at row 1, column 1, every counter and the turn state cleared,
     * and a new layout dealt from the table starting at a time-derived offset of 0..255.
     */
    void resetBoard()
    {
        playerData.column = 1;
        playerData.row = 1;
        playerData.originY = 0;
        actionCount = 0;
        moveCount = 0;
        pressCount = 0;
        frameCount = 0;
        phase = 0;
        flipTimer = 0;
        pendingValue = 0;
        tickCount = 0;
        firstIndex = 0;
        randomSeed = (int)System.currentTimeMillis() & 255;

        // Clear the board.
        // Tile states: 0 = closed, 127 = matched, other = face up.
        // The layout holds each value 1..n twice, at shuffled positions.
        int tileCount = columns * rows;
        tileState = new byte[tileCount];
        tileLayout = new byte[tileCount];

        int i;

        for (i = 0; i < tileCount; i++)
        {
            tileState[i] = 0;
        }

        // This places tileCount/2 pairs. The 4x4, 6x5 and 7x6 boards are all even, so every cell
        // gets a value. Values reach at most 21, within the 23 tile images.
        for (i = 0; i < (tileCount >> 1); i++)
        {
            byte nextType = (byte)(i + 1);
            int next;

            do
            {
                // A table entry modulo the cell count picks a cell, and an occupied cell makes the
                // loop draw again; randomSeed keeps growing while % 256 wraps the index, so the
                // table is reused in a cycle. Example on a 4x4 board: an entry of 40 picks cell 40
                // % 16 = 8.
                next = shuffleTable[randomSeed++ % 256] % tileCount;
            }
            while (tileLayout[next] != 0);

            // Both cells of pair i get the value i + 1, so the first pair is 1 and the last pair
            // on a 6x5 board is 15.
            tileLayout[next] = nextType;

            do
            {
                next = shuffleTable[randomSeed++ % 256] % tileCount;
            }
            while (tileLayout[next] != 0);

            tileLayout[next] = nextType;
        }
    }

    /**
     * Walks tileState in row-major order, the same index as row * columns + column used elsewhere,
     * stepping x by tileSize per column and y by tileSize per row from the centred board origin. A
     * state below 127 picks the image of that index: 0 draws the sheet's first icon for closed
     * tiles, 1..21 the face values.
     */
    void drawTiles(Graphics g)
    {
        // Draw the board.
        int i = 0;
        int x;
        int y = super.originY + offsetY;
        int row = 0;
        int col;

        while (row < rows)
        {
            x = super.originX + offsetX;
            col = 0;

            while (col < columns)
            {
                byte type = tileState[i++];

                if (type < 127)
                {
                    tileImages[type].draw(g, x, y);
                }

                col++;
                x += tileSize;
            }

            row++;
            y += tileSize;
        }
    }

    /**
     * Shows the score as five digits at x = 104, 108, 112, 116 and 120 along the top of the play
     * area. Example: 1234 gives 0, 1, 2, 3, 4. A score of 100000 or more shows only its last five
     * digits, and zero or less shows 00000.
     */
    void drawScore(Graphics g)
    {
        // Draw the score.
        int value;
        int digit1;
        int digit2;
        int digit3;
        int digit4;
        int digit5;
        value = playerData.score;

        if (value > 0)
        {
            digit1 = (value / 10000) % 10;
            digit2 = (value / 1000) % 10;
            digit3 = (value / 100) % 10;
            digit4 = (value / 10) % 10;
            digit5 = value % 10;
        }
        else
        {
            digit1 = 0;
            digit2 = 0;
            digit3 = 0;
            digit4 = 0;
            digit5 = 0;
        }

        int digitX;
        digitX = 104;
        digitImages[digit1].draw(g, super.originX + digitX, super.originY);
        digitX += 4;
        digitImages[digit2].draw(g, super.originX + digitX, super.originY);
        digitX += 4;
        digitImages[digit3].draw(g, super.originX + digitX, super.originY);
        digitX += 4;
        digitImages[digit4].draw(g, super.originX + digitX, super.originY);
        digitX += 4;
        digitImages[digit5].draw(g, super.originX + digitX, super.originY);
    }

    public void keyReleased(int keyCode)
    {
    }

    /**
     * Nearest-neighbour resize in 8.8 fixed point: xInc and yInc are the source step per
     * destination pixel times 256, and >> 8 takes the whole source column or row. Example: 64 to
     * 128 gives a step of 128, so each source pixel is used twice; 736 to 368 gives 512, taking
     * every second pixel. dst must hold dstW * dstH entries.
     */
    void scalePixels(short[] dst, short[] src, int srcW, int srcH, int dstW, int dstH)
    {
        // Transform the pixels.
        int dPos = 0;
        int sy = 0;
        int x;
        int xInc = (srcW * 256) / dstW;
        int yInc = (srcH * 256) / dstH;

        for (int y = 0; y < dstH; y++)
        {
            x = 0;

            for (int sx = 0; sx < dstW; sx++)
            {
                // sx counts destination columns, while x is the fixed-point source column.
                dst[dPos++] = src[(sy >> 8) * srcW + (x >> 8)];
                // Advance the source x position.
                x += xInc;
            }

            // Advance the source y position.
            sy += yInc;
        }
    }

    public void loadGame()
    {
        Engine.setup(0, 100);
        // The shared PlayerData must already be stored under "playerdata"; memero.startGame does
        // this for the game scene.
        playerData = (PlayerData)super.getResource("playerdata");
        // Set the start time.
        startTime = System.currentTimeMillis();

        try
        {
            // background 0..4 selects one of five 64x64 images, which is then doubled to fill the
            // 128x128 area.
            if (playerData.background == 0)
            {
                tempImage = new Bitmap("imgbg1.mbp");
            }

            if (playerData.background == 1)
            {
                tempImage = new Bitmap("imgbg2.mbp");
            }

            if (playerData.background == 2)
            {
                tempImage = new Bitmap("imgbg3.mbp");
            }

            if (playerData.background == 3)
            {
                tempImage = new Bitmap("imgbg4.mbp");
            }

            if (playerData.background == 4)
            {
                tempImage = new Bitmap("imgbg5.mbp");
            }

            // Get the pixels of the image and scale 64x64 up to 128x128.
            backgroundPixels = new short[16384];
            scalePixels(backgroundPixels, tempImage.getPixels(), 64, 64, 128, 128);

            // Free the source image.
            tempImage = null;
            System.gc();

            // Create the image from the buffer.
            backgroundImage = new Bitmap(128, 128, false);
            backgroundImage.setPixels(backgroundPixels);
            backgroundPixels = null;
            System.gc();

            cursorImage = new Bitmap("hand.mbp");

            // 32x32 tiles, unscaled.
            if (playerData.level == 0)
            {
                // Level 0 is a 4x4 grid of 32-pixel tiles filling the whole area; the sheet holds
                // 23 icons of 32x32 side by side (23 * 32 = 736).
                tileSize = 32;
                columns = 4;
                rows = 4;
                tempImage = new Bitmap("icon32.mbp");
            }

            if (playerData.level == 1)
            {
                tileSize = 16;
                columns = 6;
                rows = 5;
                // Scale the 736x32 icon sheet down to 368x16.
                iconSheet = new Bitmap("icon32.mbp");
                // 368 * 16 = 5888 pixels; halving keeps the 23 icons side by side at 16 pixels
                // each (23 * 16 = 368).
                iconPixels = new short[5888];
                scalePixels(iconPixels, iconSheet.getPixels(), 736, 32, 368, 16);
                // Free the source image.
                iconSheet = null;
                System.gc();
                // Create the image.
                tempImage = new Bitmap(368, 16, false);
                tempImage.setPixels(iconPixels);
                iconPixels = null;
                System.gc();
            }

            if (playerData.level == 2)
            {
                tileSize = 16;
                columns = 7;
                rows = 6;
                // Scale the 736x32 icon sheet down to 368x16.
                iconSheet = new Bitmap("icon32.mbp");
                iconPixels = new short[5888];
                scalePixels(iconPixels, iconSheet.getPixels(), 736, 32, 368, 16);
                // Free the source image.
                iconSheet = null;
                System.gc();
                // Create the image.
                tempImage = new Bitmap(368, 16, false);
                tempImage.setPixels(iconPixels);
                iconPixels = null;
                System.gc();
            }

            // Get each image.
            tileImages = new Bitmap[23];
            int i = 0;

            do
            {
                // Icon i starts at x = i * tileSize on either sheet, so one crop serves both tile
                // sizes; image 0 is the one drawn for closed tiles.
                tileImages[i] = tempImage.crop(i * tileSize, 0, tileSize, tileSize);
            }
            while (++i < 23);

            // Centres the grid. Example: 6x5 at 16 pixels gives (128 - 96) / 2 = 16 and (128 - 80)
            // / 2 = 24; 7x6 gives 8 and 16; 4x4 at 32 gives 0 and 0.
            offsetX = (128 - columns * tileSize) >> 1;
            offsetY = (128 - rows * tileSize) >> 1;
            tempImage = new Bitmap("numbers.mbp");
            // Get each image.
            digitImages = new Bitmap[10];
            i = 0;

            do
            {
                // The digit sheet is a vertical strip of 8x8 glyphs, with digit i at y = i * 8.
                digitImages[i] = tempImage.crop(0, i * 8, 8, 8);
            }
            while (++i < 10);

            tempImage = null;
            System.gc();
            moveSound = new Sound("move");
            selectSound = new Sound("select");
            wrongSound = new Sound("wrong");
            // The board is dealt before the clock restarts, so the time bonus counts from the end
            // of loading.
            resetBoard();
            startTime = System.currentTimeMillis();
            lastTickTime = startTime;
            deltaTicks = 1;
            tickCount = 0;
            randomSeed = 0;
            largeScreen = 0;

            // Handle large screens.
            if ((this.getWidth() > 128) || (this.getHeight() > 128))
            {
                largeScreen = 1;
            }

            // Set last, so paint draws nothing until every image and the board exist; if any step
            // above throws, this line is skipped.
            super.active = true;
        }
        catch (Exception ex)
        {
            System.out.println("Gamestart: " + ex.toString());
        }
    }

    /**
     * Returns 1 only when every cell holds 127, and 0 at the first cell below that, whether the
     * tile is open or closed.
     */
    int isSolved()
    {
        int i = 0;

        while (i < columns * rows)
        {
            if (tileState[i] < 127)
            {
                return 0;
            }

            i++;
        }

        return 1;
    }

    void updateGame()
    {
        // Milliseconds since the game started.
        long elapsed;
        long now = System.currentTimeMillis();
        elapsed = now - startTime;
        // Difference between current time and last time called, in 32 ms ticks.
        deltaTicks = (now - lastTickTime) >> 5;

        // lastTickTime advances only when a whole tick has passed, so leftover milliseconds carry
        // into the next call. Example: with calls 20 ms apart, the first gives 20 >> 5 = 0 ticks
        // and the next 40 >> 5 = 1.
        if (deltaTicks > 0)
        {
            lastTickTime = now;
        }

        // The cursor cell; in phase 3 it is still the second pick, because keyPressed blocks
        // movement then.
        int tilePos = playerData.row * columns + playerData.column;
        byte tileType;

        if (phase < 4)
        {
            if (phase == 1)
            {
                // Opens the first pick and records its index and value for the comparison later.
                firstIndex = tilePos;
                pendingValue = tileLayout[tilePos];
                tileState[tilePos] = (byte)pendingValue;
                phase = 2;
            }

            if (phase == 3)
            {
                tileType = tileLayout[tilePos];
                tileState[tilePos] = tileType;
                // Keep the second tile open for more than 15 ticks.
                flipTimer += deltaTicks;

                if (flipTimer > 15)
                {
                    // Equal layout values make a pair: both cells become 127, stop being drawn and
                    // add 10 points.
                    if (tileType == pendingValue)
                    {
                        tileState[firstIndex] = 127;
                        tileState[tilePos] = 127;

                        if (playerData.soundEnabled > 0)
                        {
                            selectSound.play();
                        }

                        playerData.score += 10;
                    }
                    else
                    {
                        // No match.
                        tileState[firstIndex] = 0;
                        tileState[tilePos] = 0;

                        if (playerData.soundEnabled > 0)
                        {
                            wrongSound.play();
                        }

                        // A miss closes both tiles and costs 2 points, but never takes the score
                        // below 0.
                        playerData.score -= 2;

                        if (playerData.score < 0)
                        {
                            playerData.score = 0;
                        }
                    }

                    flipTimer = 0;
                    phase = 0;
                }
            }

            // Check if game is complete.
            if (isSolved() > 0)
            {
                phase = 4;
            }
        }

        if (phase == 5)
        {
            // Time bonus: one point for each second left of 100.
            long secondsLeft = (100000 - elapsed) / 1000;

            if (secondsLeft > 0)
            {
                playerData.score += secondsLeft;
            }

            // Each level plays backgrounds 0 up to level + 2: three boards on level 0, four on
            // level 1 and five on level 2, twelve in all.
            int lastBackground = playerData.level + 2;

            if (lastBackground > 4)
            {
                lastBackground = 4;
            }

            playerData.background++;

            // Past the level's last background the next level starts at background 0; after level
            // 2 the game goes to endScene instead of bonusScene.
            if (playerData.background > lastBackground)
            {
                playerData.background = 0;
                int lastLevel = 2;

                if (playerData.level < lastLevel)
                {
                    playerData.level++;
                }
                else
                {
                    super.switchTo(endScene);
                    return;
                }
            }

            super.switchTo(bonusScene);
        }
    }
}

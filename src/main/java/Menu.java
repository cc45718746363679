/*
 * Draws a menu as up to four pictures over the play area and moves a marker among its items with
 * the up and down keys. loadGame must run before paint, because paint walks the images array that
 * loadGame builds. Select (fire or key -6) opens the marked item's scene, or toggles sound when an
 * options menu's item is the menu itself. Key -7 goes to backScene, and each key press ends in a
 * repaint.
 */
import game.engine.Bitmap;
import game.engine.Scene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A menu of five items: play, blank, options, about and glider. In the options menu
 * (menuType 1) the options item switches the sound off and on.
 */
public class Menu extends Scene
{
    String backgroundFile;
    String menuFile;
    String selectionFile;
    String titleFile;
    int menuType;
    int itemCount;
    int menuX;
    int menuY;
    int itemHeight;
    int cursorOffset;
    int selectedItem;
    Scene playScene;
    Scene blankScene;
    Scene optionsScene;
    Scene aboutScene;
    Scene gliderScene;
    Scene backScene;
    Bitmap[] images;
    PlayerData playerData;

    public Menu()
    {
        super("menu");
    }

    public void loadGame()
    {
        // The shared player data holds the sound flag that the options item toggles.
        playerData = (PlayerData)super.getResource("playerdata");
        // Background, title, items and the selection marker, in drawing order.
        String[] files = {backgroundFile, titleFile, menuFile, selectionFile};
        images = new Bitmap[files.length];

        for (int i = 0; i < files.length; i++)
        {
            // An empty file name leaves that slot null, and paint skips null slots.
            if (files[i].length() > 0)
            {
                images[i] = new Bitmap(files[i]);
            }
        }
    }

    public void destroy()
    {
        images = null;
    }

    public void paint(Graphics g)
    {
        super.clearScreen(g);
        int[] x = {0, 0, menuX, menuX + cursorOffset};
        // The marker moves down one itemHeight per item: with an itemHeight of 16, item 2 puts it
        // 32 pixels below menuY.
        int[] y = {0, 0, menuY, menuY + selectedItem * itemHeight};

        for (int i = 0; i < images.length; i++)
        {
            if (images[i] != null)
            {
                images[i].draw(g, super.originX + x[i], super.originY + y[i]);
            }
        }
    }

    public void keyPressed(int keyCode)
    {
        int gameKeyCode = super.getGameAction(keyCode);

        if ((gameKeyCode == Canvas.UP) && (selectedItem > 0))
        {
            selectedItem--;
        }

        if ((gameKeyCode == Canvas.DOWN) && (selectedItem < itemCount - 1))
        {
            selectedItem++;
        }

        if ((gameKeyCode == Canvas.FIRE) || (keyCode == -6))
        {
            // selectedItem indexes this array, so item 0 opens playScene and item 4 opens
            // gliderScene.
            Scene item = new Scene[] {playScene, blankScene, optionsScene, aboutScene, gliderScene}[selectedItem];

            if ((menuType == 1) && (item == this))
            {
                // A positive value becomes 0, and any other value becomes 1.
                playerData.soundEnabled = (playerData.soundEnabled > 0) ? 0 : 1;
            }
            else
            {
                super.switchTo(item);
            }
        }

        if (keyCode == -7)
        {
            super.switchTo(backScene);
        }

        this.repaint();
    }
}

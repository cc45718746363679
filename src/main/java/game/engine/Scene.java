package game.engine;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen scene with a 128x128 play area in the centre of the screen.
 */
public abstract class Scene extends Canvas
{
    public String name;
    public boolean active;
    // Top-left of the play area.
    public int originX;
    public int originY;
    // The play area.
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    // The scene that follows this one.
    protected Scene next;
    Hashtable resources;

    public Scene(String name)
    {
        this.name = name;
        this.setFullScreenMode(true);
    }

    /**
     * Ready the scene: an empty table of resources and the play area on this screen.
     */
    public void init()
    {
        resources = new Hashtable();
        originX = (this.getWidth() - 128) >> 1;
        originY = (this.getHeight() - 128) >> 1;
        clipX = originX;
        clipY = originY;
        clipWidth = 128;
        clipHeight = 128;
    }

    public void putResource(String key, Object value)
    {
        resources.put(key, value);
    }

    public Object getResource(String key)
    {
        return resources.get(key);
    }

    public void setNext(Scene scene)
    {
        next = scene;
    }

    /**
     * Load what the scene shows, before it is displayed.
     */
    public void loadGame()
    {
    }

    /**
     * Free what the scene holds, when it is left.
     */
    public void destroy()
    {
    }

    /**
     * Leave this scene and show the other one.
     */
    public void switchTo(Scene scene)
    {
        this.destroy();
        scene.loadGame();
        Engine.display.setCurrent(scene);
    }

    /**
     * Clear the whole screen to black and keep later drawing within the play area.
     */
    protected void clearScreen(Graphics g)
    {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}

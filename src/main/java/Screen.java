import game.engine.Bitmap;
import game.engine.Scene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scene that shows a picture and, by its screenType, a text over it: 1 the score, 2 the
 * label, 3 the high scores, 4 a blank fill, 5 the about text, 6 the credits and 7 the picture
 * alone.
 */
public class Screen extends Scene
{
    String imageFile;
    int screenType;
    int textStyle;
    int textTop;
    int fillColor;
    int textColor;
    int textSize;
    Scene nextScene;
    Scene backScene;
    String label;
    String text;
    int textLines;
    Bitmap image;
    PlayerData playerData;
    HighScores highScores;

    public Screen()
    {
        super("screen");
    }

    public void loadGame()
    {
        playerData = (PlayerData)super.getResource("playerdata");
        highScores = (HighScores)super.getResource("highscores");

        if (imageFile.length() > 0)
        {
            image = new Bitmap(imageFile);
        }

        // The high score screen enters the score each time it opens.
        if (screenType == 3)
        {
            highScores.add(playerData.score);
            highScores.save();
        }
    }

    public void destroy()
    {
        image = null;
    }

    public void paint(Graphics g)
    {
        super.clearScreen(g);

        if (image != null)
        {
            image.draw(g, super.originX, super.originY);
        }

        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        String[] lines = new String[0];

        if (screenType == 1)
        {
            // names[0] is the word before the score.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, textStyle, Font.SIZE_MEDIUM));
            g.drawString(playerData.names[0] + " " + playerData.score, super.originX + 64, super.originY + textTop, Graphics.TOP | Graphics.HCENTER);
        }

        if (screenType == 2)
        {
            lines = new String[] {label};
        }

        if (screenType == 3)
        {
            lines = new String[highScores.scores.length];

            for (int i = 0; i < lines.length; i++)
            {
                lines[i] = (i + 1) + ". " + highScores.scores[i];
            }
        }

        if (screenType == 4)
        {
            g.setColor(fillColor);
            g.fillRect(super.clipX, super.clipY, super.clipWidth, super.clipHeight);
            g.setColor(textColor);

            if (text != null)
            {
                lines = new String[] {text};
            }
        }

        if (screenType == 5)
        {
            // names[1] to names[6] are the lines of the about text.
            lines = new String[6];
            System.arraycopy(playerData.names, 1, lines, 0, 6);
        }

        if (screenType == 6)
        {
            // The text is split at its line breaks into textLines lines.
            lines = new String[textLines];
            int start = 0;

            for (int i = 0; i < textLines; i++)
            {
                int end = text.indexOf('\n', start);

                if (end < 0)
                {
                    end = text.length();
                }

                lines[i] = text.substring(start, end);
                start = Math.min(end + 1, text.length());
            }
        }

        // The lines are centred in the play area.
        int lineHeight = g.getFont().getHeight();
        int y = super.originY + ((128 - lines.length * lineHeight) >> 1);

        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], super.originX + 64, y, Graphics.TOP | Graphics.HCENTER);
            y += lineHeight;
        }
    }

    public void keyPressed(int keyCode)
    {
        // Select goes on to nextScene where it is set, else to the scene that setNext gave.
        if ((super.getGameAction(keyCode) == Canvas.FIRE) || (keyCode == -6))
        {
            super.switchTo((nextScene != null) ? nextScene : super.next);
        }
        else if ((keyCode == -7) && (backScene != null))
        {
            super.switchTo(backScene);
        }

        this.repaint();
    }
}

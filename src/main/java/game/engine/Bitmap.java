package game.engine;

import javax.microedition.lcdui.Graphics;

/**
 * A picture of 16-bit ARGB 4444 pixels. An .mbp file holds the width and the height as
 * big-endian 16-bit values, then width*height big-endian 16-bit pixels, row by row.
 */
public class Bitmap
{
    int width;
    int height;
    boolean alpha;
    short[] pixels;
    // The pixels as 32-bit ARGB, for drawing.
    int[] rgb;

    public Bitmap(String file)
    {
        byte[] header = ResourceReader.read(file, 4, 0);
        width = ((header[0] & 255) << 8) | (header[1] & 255);
        height = ((header[2] & 255) << 8) | (header[3] & 255);
        alpha = true;
        byte[] data = ResourceReader.read(file, width * height * 2, 4);
        short[] filePixels = new short[width * height];

        for (int i = 0; i < filePixels.length; i++)
        {
            filePixels[i] = (short)(((data[i * 2] & 255) << 8) | (data[i * 2 + 1] & 255));
        }

        setPixels(filePixels);
    }

    /**
     * An empty picture; without alpha it is drawn opaque.
     */
    public Bitmap(int w, int h, boolean alpha)
    {
        width = w;
        height = h;
        this.alpha = alpha;
        setPixels(new short[w * h]);
    }

    public short[] getPixels()
    {
        return pixels;
    }

    public void setPixels(short[] pixels)
    {
        this.pixels = pixels;
        rgb = new int[pixels.length];

        for (int i = 0; i < pixels.length; i++)
        {
            int p = pixels[i];
            // Each 4-bit channel n becomes the 8-bit n * 17.
            rgb[i] = ((p >> 12 & 15) * 0x11000000) | ((p >> 8 & 15) * 0x110000) | ((p >> 4 & 15) * 0x1100) | ((p & 15) * 0x11);
        }
    }

    /**
     * Return the part at x, y of w by h pixels as a new picture.
     */
    public Bitmap crop(int x, int y, int w, int h)
    {
        Bitmap part = new Bitmap(w, h, alpha);
        short[] partPixels = part.getPixels();

        for (int row = 0; row < h; row++)
        {
            System.arraycopy(pixels, (y + row) * width + x, partPixels, row * w, w);
        }

        part.setPixels(partPixels);
        return part;
    }

    public void draw(Graphics g, int x, int y)
    {
        g.drawRGB(rgb, 0, width, x, y, width, height, alpha);
    }
}

package game.engine;

import java.io.DataInputStream;

/**
 * Reads parts of the resources at the root of the MIDlet jar.
 */
public class ResourceReader
{
    /**
     * Return length bytes of the resource file from offset.
     */
    public static byte[] read(String file, int length, int offset)
    {
        byte[] buffer = new byte[length];

        try
        {
            DataInputStream in = new DataInputStream(ResourceReader.class.getResourceAsStream("/" + file));
            in.skipBytes(offset);
            in.readFully(buffer);
            in.close();
        }
        catch (Exception ex)
        {
            throw new RuntimeException("read " + file + ": " + ex.toString());
        }

        return buffer;
    }
}

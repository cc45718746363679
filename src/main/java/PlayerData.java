/*
 * Holds the state shared by the scenes: strings read from a resource, the frame image, and the
 * level, score, background, sound flag and cursor cell that MemoryGame reads and updates between
 * boards. load fills the header fields and the strings from a file.
 */
import game.engine.Bitmap;
import game.engine.ResourceReader;

public class PlayerData
{
    Bitmap image;
    String[] names;
    int stringCount;
    int version;
    short fieldWidth;
    short fieldHeight;
    short gridX;
    short gridY;
    int level;
    int score;
    int background;
    int volume;
    int soundEnabled;
    int difficulty;
    int mode;
    int flags;
    int unlockFlags;
    int column;
    int row;
    int originY;
    public PlayerData()
    {
    }

    public void load(String file)
    {
        // Read the header.
        int headerSize = 8;
        byte[] headerBuffer = ResourceReader.read(file, headerSize, 0);
        // Data size, number of strings, version number,
        // field width, field height, grid x, grid y.
        int pos = 0;
        // The first two bytes give the whole file size, high byte first; subtracting the header
        // leaves the string data. Example: bytes 1 and 44 give 300 - 8 = 292.
        int dataSize = (headerBuffer[pos++] & 255) * 256 + (headerBuffer[pos++] & 255) - headerSize;
        stringCount = headerBuffer[pos++];
        version = headerBuffer[pos++];
        fieldWidth = headerBuffer[pos++];
        fieldHeight = headerBuffer[pos++];
        gridX = headerBuffer[pos++];
        gridY = headerBuffer[pos++];
        // Read the length-prefixed strings.
        names = new String[stringCount];
        byte[] dataBuffer = ResourceReader.read(file, dataSize, headerSize);
        pos = 0;

        for (int i = 0; i < stringCount; i++)
        {
            byte nameLen = dataBuffer[pos++];
            // Each length byte counts one byte past the text, which is skipped: a length of 6
            // yields 5 characters and advances 6.
            names[i] = new String(dataBuffer, pos, nameLen - 1);
            pos += nameLen;
        }

        dataBuffer = null;
        headerBuffer = null;
        System.gc();
    }
}

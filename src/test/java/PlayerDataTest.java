/*
 * Loads language.dat into a new PlayerData and checks that there are eight strings, with the score
 * word first, an about line at index 6 and the credits last.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayerDataTest
{
    @Test
    public void loadReadsHeaderAndStrings()
    {
        PlayerData playerData = new PlayerData();
        playerData.load("language.dat");
        assertEquals(8, playerData.stringCount);
        assertEquals(8, playerData.names.length);
        assertEquals("Score", playerData.names[0]);
        assertEquals("Quick wins a bonus.", playerData.names[6]);
        // The credits are read as five lines.
        assertEquals(5, playerData.names[7].split("\n").length);
    }
}

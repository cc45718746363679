import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The high score table, highest first, kept in a record store.
 */
public class HighScores
{
    int[] scores;
    String storeName;

    public HighScores()
    {
    }

    /**
     * Fill count scores from top down by step.
     */
    public void reset(int count, int top, int step)
    {
        scores = new int[count];

        for (int i = 0; i < count; i++)
        {
            scores[i] = top - i * step;
        }
    }

    /**
     * Read the table from the record store of that name. Where there is none, the table stays
     * as it is.
     */
    public void load(String name)
    {
        storeName = name;

        try
        {
            RecordStore store = RecordStore.openRecordStore(name, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            scores = new int[in.readInt()];

            for (int i = 0; i < scores.length; i++)
            {
                scores[i] = in.readInt();
            }

            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            // No table is stored yet.
        }
    }

    /**
     * Put the score where it ranks; the lowest score drops out.
     */
    public void add(int score)
    {
        int i = scores.length - 1;

        if (score <= scores[i])
        {
            return;
        }

        while ((i > 0) && (score > scores[i - 1]))
        {
            scores[i] = scores[i - 1];
            i--;
        }

        scores[i] = score;
    }

    /**
     * Write the table to the record store that load named.
     */
    public void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(scores.length);

            for (int i = 0; i < scores.length; i++)
            {
                out.writeInt(scores[i]);
            }

            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);

            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }

            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            System.out.println("highscores save: " + ex.toString());
        }
    }
}

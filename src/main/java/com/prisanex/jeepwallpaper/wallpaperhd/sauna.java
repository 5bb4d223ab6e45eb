/*
 * Parses one comma-separated configuration row into six numbers, a lower-cased network name and a
 * placement, with spaces removed from each field. Rows with fewer than eight fields, or whose
 * first six fields do not all parse as long values, leave every number 0 and both strings empty.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

public class sauna
{
    long clickLimit;
    long delay;
    long offset;
    long everyN;
    long impressionLimit;
    long weight;
    String network;
    String placement;

    public sauna(String line)
    {
        String[] metrics = line.split(",");

        // Fields after the eighth are ignored.
        if (metrics.length > 7)
        {
            // The first six fields must be numbers.
            if ((isNumeric(metrics[0].replace(" ", ""))) && (isNumeric(metrics[1].replace(" ", ""))) && (isNumeric(metrics[2].replace(" ", ""))) && (isNumeric(metrics[3].replace(" ", ""))) && (isNumeric(metrics[4].replace(" ", ""))) && (isNumeric(metrics[5].replace(" ", ""))))
            {
                clickLimit = Long.parseLong(metrics[0].replace(" ", ""));
                delay = Long.parseLong(metrics[1].replace(" ", ""));
                offset = Long.parseLong(metrics[2].replace(" ", ""));
                everyN = Long.parseLong(metrics[3].replace(" ", ""));
                impressionLimit = Long.parseLong(metrics[4].replace(" ", ""));

                // A valid row always has an impression limit of at least 1.
                if (impressionLimit < 1)
                {
                    impressionLimit = 1;
                }

                weight = Long.parseLong(metrics[5].replace(" ", ""));
                // For example, the row "3, 0, 2, 4, 0, 1, AdMob, home" gives impressionLimit 1
                // (raised from 0), network "admob" and placement "home".
                network = metrics[6].replace(" ", "").toLowerCase();
                placement = metrics[7].replace(" ", "");
            }
            else
            {
                clickLimit = 0;
                delay = 0;
                offset = 0;
                everyN = 0;
                impressionLimit = 0;
                weight = 0;
                network = "";
                placement = "";
            }
        }
        else
        {
            clickLimit = 0;
            delay = 0;
            offset = 0;
            everyN = 0;
            impressionLimit = 0;
            weight = 0;
            network = "";
            placement = "";
        }
    }

    /**
     * True exactly when Long.parseLong accepts the string, so values outside the long range and
     * decimals such as "1.5" return false.
     */
    public boolean isNumeric(String string)
    {
        boolean result;

        try
        {
            Long.parseLong(string);
            result = true;
        }
        catch (NumberFormatException e)
        {
            result = false;
        }

        return result;
    }
}

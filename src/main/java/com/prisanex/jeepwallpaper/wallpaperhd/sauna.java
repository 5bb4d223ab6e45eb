package com.prisanex.jeepwallpaper.wallpaperhd;

/**
 * One parsed row of comma-separated ad settings. Spaces are removed from every field, and the
 * network name is lowercased to match recording's names.
 */
public class sauna
{
    long saab;
    long emerson;
    long eager;
    long acquired;
    long coat;
    long yogisa;
    String exam;
    String graphs;

    public sauna(String line)
    {
        String[] metrics = line.split(",");

        // At least eight fields are needed. Shorter or invalid rows give zeros and empty strings.
        if (metrics.length > 7)
        {
            // The first six fields must be numbers.
            if ((isNumeric(metrics[0].replace(" ", ""))) && (isNumeric(metrics[1].replace(" ", ""))) && (isNumeric(metrics[2].replace(" ", ""))) && (isNumeric(metrics[3].replace(" ", ""))) && (isNumeric(metrics[4].replace(" ", ""))) && (isNumeric(metrics[5].replace(" ", ""))))
            {
                saab = Long.parseLong(metrics[0].replace(" ", ""));
                emerson = Long.parseLong(metrics[1].replace(" ", ""));
                eager = Long.parseLong(metrics[2].replace(" ", ""));
                acquired = Long.parseLong(metrics[3].replace(" ", ""));
                coat = Long.parseLong(metrics[4].replace(" ", ""));

                // A valid row always has a coat of at least 1.
                if (coat < 1)
                {
                    coat = 1;
                }

                yogisa = Long.parseLong(metrics[5].replace(" ", ""));
                exam = metrics[6].replace(" ", "").toLowerCase();
                graphs = metrics[7].replace(" ", "");
            }
            else
            {
                saab = 0;
                emerson = 0;
                eager = 0;
                acquired = 0;
                coat = 0;
                yogisa = 0;
                exam = "";
                graphs = "";
            }
        }
        else
        {
            saab = 0;
            emerson = 0;
            eager = 0;
            acquired = 0;
            coat = 0;
            yogisa = 0;
            exam = "";
            graphs = "";
        }
    }

    /**
     * Accepts only what Long.parseLong accepts, so "" and decimals are rejected.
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

/*
 * Plain data holder that Gson fills by reflection from a push payload's JSON, exposing the parsed
 * fields through read-only getters.
 */
package com.quanenia.thiefcompanionfree.notifications;

public class PushwooshMessage
{

    public String getTitle()
    {
        return title;
    }

    public String getFrom()
    {
        return from;
    }

    public String getCollapse_key()
    {
        return collapse_key;
    }

    public boolean isOnStart()
    {
        return onStart;
    }

    public boolean isForegroung()
    {
        return foregroung;
    }

    public String getP()
    {
        return p;
    }

    /**
     * The link comes from the one-letter JSON key l.
     */
    public String getLink()
    {
        return l;
    }

    public String getHeader()
    {
        return header;
    }

    // Field names match the JSON keys filled in by Gson
    private String title;
    private String from;
    private String collapse_key;
    private boolean onStart;
    private boolean foregroung;
    private String p;
    private String l;
    private String h;
    private String header;

}

/*
 * Builds the feed URL for one of a fixed set of video playlists, choosing the playlist id by the
 * device's locale. A static table, filled once when the class loads, holds one locale-to-id map
 * per PlayList constant, indexed by the constant's ordinal; get looks up the caller's locale in
 * that map and falls back to the "US" entry before appending the id to the base feed address.
 */
package com.quanenia.thiefcompanionfree.model;

import android.content.Context;

import com.quanenia.thiefcompanionfree.localization.Localization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubePlaylistRequest
{
    /**
     * One map per enum constant, in ordinal order, so maps.get(p.ordinal()) finds p's map; keys
     * are two-letter locale codes.
     */
    private static final List<Map<String, String>> maps = new ArrayList<>();
    static
    {
        // Creating an empty map for every constant first keeps the list as long as the enum, so a
        // constant with no entries still has a map to look up.
        for (int i = 0; i < PlayList.values().length; i++)
        {
            maps.add(new HashMap<String, String>());
        }

        maps.get(PlayList.TRAILERS.ordinal()).put("US", "PLxH-zb1ocwgCu_Z0pLWglOyaDZMIWH3IP");
        maps.get(PlayList.TRAILERS.ordinal()).put("GB", "PLxH-zb1ocwgBE0pUWglDNpRS4nVEJIaqU");
        maps.get(PlayList.TRAILERS.ordinal()).put("FR", "PLxH-zb1ocwgC7p9DkMLNoyDydpEglWzG5");
        maps.get(PlayList.TRAILERS.ordinal()).put("IT", "PLxH-zb1ocwgC682B0kA4c_qW8MjpjppTo");
        maps.get(PlayList.TRAILERS.ordinal()).put("DE", "PLxH-zb1ocwgBvQoG5w5o6VqqgreLD1YIc");
        maps.get(PlayList.TRAILERS.ordinal()).put("ES", "PLxH-zb1ocwgDhkpUhGF6O-pB5uj6clFM8");

        maps.get(PlayList.STORIES.ordinal()).put("US", "PLxH-zb1ocwgCm6UoWYu6BidWErKAShUoi");
        maps.get(PlayList.STORIES.ordinal()).put("GB", "PLxH-zb1ocwgAw50egLLOI5WSxaVBM8NiF");
        maps.get(PlayList.STORIES.ordinal()).put("FR", "PLxH-zb1ocwgAGviluTPzeLosYwRMk76gP");
        maps.get(PlayList.STORIES.ordinal()).put("IT", "PLxH-zb1ocwgC0rPpOFsSzFgeyelk0qmkC");
        maps.get(PlayList.STORIES.ordinal()).put("DE", "PLxH-zb1ocwgDewhJwkDU4C2MwfGjT85sO");
        maps.get(PlayList.STORIES.ordinal()).put("ES", "PLxH-zb1ocwgBdj5ngbvmHvgnC1Lv8EFHd");

        maps.get(PlayList.INTERVIEWS.ordinal()).put("US", "PLxH-zb1ocwgDCZV0XgLMSiElCG69k8Z4i");
        maps.get(PlayList.INTERVIEWS.ordinal()).put("FR", "PLxH-zb1ocwgBYXS2Kne8cMVppqW66_mlK");
        maps.get(PlayList.INTERVIEWS.ordinal()).put("DE", "PLxH-zb1ocwgAHuG4WsZDGMzWIqgHOj-yX");

        maps.get(PlayList.BEHIND_THE_SCENES.ordinal()).put("US", "PLxH-zb1ocwgBhKF3Ya3ufwDxRO7RpdUkB");

        maps.get(PlayList.GAMEPLAY.ordinal()).put("US", "PLxH-zb1ocwgCdsOXLM6kN88idepOavj0_");
    }

    private static final String BASE_URL = "http://gdata.youtube.com/feeds/api/playlists/";
    public static enum PlayList
    {
        TRAILERS,
        INTERVIEWS,
        BEHIND_THE_SCENES,
        STORIES,
        GAMEPLAY

    }

    public static String get(Context context, PlayList playlist)
    {
        // The key is whatever Localization.getLocale returns; it has to equal one of the codes
        // above exactly to reach a localized list.
        String playListId = maps.get(playlist.ordinal()).get(Localization.getLocale(context));
        // Locales without their own playlist fall back to "US". For example, INTERVIEWS for "GB"
        // uses the US list. Every playlist shown has a "US" id.
        if (playListId == null)
        {
            playListId = maps.get(playlist.ordinal()).get("US");
        }

        // The query asks for version 2 of the feed in jsonc form; if neither the locale nor "US"
        // has an id, string concatenation puts the text null in the path.
        return BASE_URL + playListId + "?v=2&alt=jsonc";
    }
}

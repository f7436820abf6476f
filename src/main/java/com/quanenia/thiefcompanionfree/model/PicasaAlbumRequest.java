/*
 * Builds feed request strings for a Picasa album. Each string is the base address, then the
 * album's owner, the album id, and query parameters asking for the jsonc format and a maximum
 * image size.
 */
package com.quanenia.thiefcompanionfree.model;

public class PicasaAlbumRequest {
    public static final String USER = "100000000000000000001";
    public static final String ALBUM_SCREENSHOTS = "5946589830071198209";
    public static final String ALBUM_CONCEPT_ART = "5946590876917648225";
    public static final String ALBUM_ADS = "5966199810906872673";
    private static final String BASE_URL = "https://picasaweb.google.com/data/feed/api/";

    /**
     * album must be non-null, or equals throws NullPointerException; the result ends in
     * ?alt=jsonc&imgmax=1024.
     */
    public static String get (String album) {
        final StringBuilder sb = new StringBuilder(BASE_URL);
        // The ads album belongs to a different user.
        sb.append("user/").append((album.equals(ALBUM_ADS)) ? "100000000000000000002" : USER).append("/");
        sb.append("albumid/").append(album).append("/");
        sb.append("?alt=jsonc");
        sb.append("&imgmax=").append("1024");
        return sb.toString();
    }

    /**
     * Same as get(album), but with the caller's size; for example, 512 ends the string in
     * &imgmax=512.
     */
    public static String get (String album, int maxImgSize) {
        final StringBuilder sb = new StringBuilder(BASE_URL);
        // The ads album belongs to a different user.
        sb.append("user/").append((album.equals(ALBUM_ADS)) ? "100000000000000000002" : USER).append("/");
        sb.append("albumid/").append(album).append("/");
        sb.append("?alt=jsonc");
        sb.append("&imgmax=" + maxImgSize);
        return sb.toString();
    }
}

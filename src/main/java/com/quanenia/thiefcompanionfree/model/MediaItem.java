/*
 * Read-only display data shared by album photos and playlist videos: thumbnail URL, title, size
 * and new flag.
 */
package com.quanenia.thiefcompanionfree.model;

public interface MediaItem {
    public abstract String getMediaThumbUrl();
    public abstract String getTitle();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract boolean isNew();
}

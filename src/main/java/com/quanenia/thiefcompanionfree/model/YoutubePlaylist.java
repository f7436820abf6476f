/*
 * Holds a YouTube playlist and its entries as read through the Gson from getGson, and marks the
 * entries that an earlier copy of the playlist did not contain. Entries are equal by id alone,
 * which markNewItemsFrom relies on, and they sort by their video's update date with the newest
 * first. Through MediaItem, each entry reports a fixed high-quality thumbnail size rather than the
 * video's own dimensions, and a title taken from its video.
 */
package com.quanenia.thiefcompanionfree.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YoutubePlaylist implements Serializable {

 private String id;
 private String author;
 private String title;
 private String description;
 private int totalItems;
 private int startIndex;
 private int itemsPerPage;
 /**
  * Has no initial value, so it stays null when nothing assigns it; markNewItemsFrom checks for
  * this.
  */
 private List<YoutubePlaylistItem> items;

 public static Gson getGson () {
     return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
 }
 
 public String getId() {
     return id;
 }
 public String getAuthor() {
     return author;
 }
 public String getTitle() {
     return title;
 }
 public String getDescription() {
     return description;
 }
 public int getTotalItems() {
     return totalItems;
 }
 public int getStartIndex() {
     return startIndex;
 }
 public int getItemsPerPage() {
     return itemsPerPage;
 }

 public List<YoutubePlaylistItem> getItems() {
     return items;
 }

 /**
  * @param older The previous version of the playlist. Items it lacks, or all items when it has
  *              none, are marked new.
  */
 public void markNewItemsFrom (YoutubePlaylist older) {
     // older itself must be non-null, since its items field is read without a check.
     if (this.items == null)
         return;
     for (YoutubePlaylistItem item : this.items) {
         boolean isNewItem = older.items == null || older.items.indexOf(item) < 0;
         // Flags are only ever set to true here and never cleared.
         if(isNewItem)
             item.isNew = true;
     }
 }

 public static class YoutubePlaylistItem implements MediaItem, Comparable<YoutubePlaylistItem>, Serializable {
     /**
      * Fixed size of the hqDefault thumbnail, reported as every entry's width and height.
      */
     public static final int HQ_THUMB_WIDTH = 480;
     public static final int HQ_THUMB_HEIGHT = 360;
     private String id;
     private int position;
     private String author;
     private YoutubeVideo video;
     private boolean isNew;

     public static float getThumbAspectRatio () {
         // Height over width: 360 / 480 = 0.75.
         return (float)HQ_THUMB_HEIGHT / (float)HQ_THUMB_WIDTH;
     }

     @Override
     public boolean isNew () { return this.isNew; }

     public String getId() {
         return id;
     }

     public int getPosition() {
         return position;
     }

     public String getAuthor() {
         return author;
     }

     public YoutubeVideo getVideo() {
         return video;
     }

     @Override
     public String getMediaThumbUrl() {
         // Returns null when the video has no thumbnail map; otherwise it returns the hqDefault
         // entry, which is itself null if that key is absent.
         return getVideo().getThumbnail() != null ? getVideo().getThumbnail().get(YoutubeVideo.HQ) : null;
     }

     @Override
     public int getWidth() {
         return YoutubePlaylistItem.HQ_THUMB_WIDTH;
     }

     @Override
     public int getHeight() {
         return YoutubePlaylistItem.HQ_THUMB_HEIGHT;
     }

     @Override
     public String getTitle() {
         // The video must be set, or this throws NullPointerException.
         return getVideo().getTitle();
     }

     @Override
     public int compareTo(YoutubePlaylistItem another) {
         // Newest update first, as in the photo items; the video and both update dates must be
         // non-null.
         return -this.video.getDateUpdated().compareTo(another.getVideo().getDateUpdated());
     }

     @Override
     public int hashCode() {
         final int prime = 31;
         int result = 1;
         // Only id feeds the hash, matching equals; a null id hashes to 31.
         result = prime * result + ((id == null) ? 0 : id.hashCode());
         return result;
     }

     @Override
     public boolean equals(Object obj) {
         if (this == obj)
             return true;
         if (obj == null)
             return false;
         if (getClass() != obj.getClass())
             return false;
         YoutubePlaylistItem other = (YoutubePlaylistItem) obj;
         // Two entries with null ids count as equal.
         if (id == null) {
             if (other.id != null)
                 return false;
         } else if (!id.equals(other.id))
             return false;
         return true;
     }
 }
 
 /**
  * The constants are key names for the thumbnail map; HQ is the one used for entry thumbnails.
  */
 public static class YoutubeVideo implements Serializable {
     public static final String HQ = "hqDefault";
     public static final String SQ = "sqDefault";
     public static final String DEFAULT = "default";
     public static final String MOBILE = "mobile";
     private String id;
     private String title;
     private String description;
     /**
      * Maps a size key such as hqDefault to its thumbnail URL.
      */
     private Map<String, String> thumbnail;
     private Map<String, String> player;
     private Date updated;
     private Date published;
     
     public String getId() {
         return id;
     }
     public String getTitle() {
         return title;
     }
     public String getDescription() {
         return description;
     }
     
     public Map<String, String> getThumbnail() {
         return thumbnail;
     }
     public Map<String, String> getPlayer() {
         return player;
     }
     public Date getDateUpdated() {
         return updated;
     }
     public Date getDatePublished() {
         return published;
     }
     
     @Override
     public String toString() {
         // Returns the title alone, which is null when the feed gave none.
         return this.title;
     }
 }
}

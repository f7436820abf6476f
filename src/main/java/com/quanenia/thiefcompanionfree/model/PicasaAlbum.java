/*
 * Holds a Picasa album and its photo items as read through the Gson from getGson, and marks which
 * photos are new compared with an earlier copy of the album. Items are equal by id alone, which
 * markNewItemsFrom relies on when it searches the older list, and they sort with the most recently
 * updated first. Each item's display size and thumbnail come from its nested Media and Image
 * objects. The item's own width and height fields are read through getImageWidth and
 * getImageHeight.
 */
package com.quanenia.thiefcompanionfree.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicasaAlbum implements Serializable {
    private String username;
    private String totalItems;
    /**
     * Starts as an empty list, so addItem and markNewItemsFrom also work on an album built by
     * hand.
     */
    private List<PicasaAlbumItem> items = new ArrayList<PicasaAlbumItem>();
    private String author;
    private int commentCount;
    private int itemsPerPage;
    private String kind;
    private String description;
    private String title;
    private String id;
    private String name;

    /**
     * Flags as new each item here whose id is not in older's items. A null older leaves every flag
     * unchanged, and flags already set are never cleared. For example, if older holds ids a and b
     * and this album holds b and c, only c is marked.
     */
    public void markNewItemsFrom(PicasaAlbum older) {
        if(older  != null) {
            for (PicasaAlbumItem item : this.items) {
                boolean isNewItem = older.items.indexOf(item) < 0;
                if(isNewItem)
                    item.isNew = true;
            }
        }
    }
    
    public static Gson getGson () {
        // Returns a new Gson on each call; the pattern expects milliseconds and matches the Z as a
        // literal letter rather than as a zone.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
    }
    
    public void addItem (PicasaAlbumItem item) {
        this.items.add(item);
    }

    public String getKind() {
        return kind;
    }

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUsername() {
        return username;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public String getName() {
        return name;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<PicasaAlbumItem> getItems() {
        return items;
    }

    /**
     * One photo entry; it carries both its own size fields and a Media object with an image and
     * thumbnails.
     */
    public static class PicasaAlbumItem implements Serializable, MediaItem, Comparable<PicasaAlbumItem> {
        private String kind;
        private String id;
        private String album;
        private String idLink;
        private String description;
        private String title;
        private int width;
        private int height;
        private Media media;
        private Date updated;
        private Date published;
        private int commentCount;
        /**
         * Set to true by markNewItemsFrom; an item starts as not new.
         */
        private boolean isNew;
        private boolean isLocal = false;

        @Override
        public boolean isNew() {
            return this.isNew;
        }

        public boolean isLocal () { return this.isLocal;}
        public void setLocal(boolean isLocal) { this.isLocal = isLocal;}

        public void setMedia(Media media) {
            this.media = media;
        }

        public static class Media implements Serializable {
            private List<String> thumbnails;
            private Image image;

            public List<String> getThumbnails() {
                return thumbnails;
            }

            public Image getImage() {
                return image;
            }

            public void setImage(Image image) {
                this.image = image;
            }


            public static class Image implements Serializable {
                public int resId;
                public int thumbId;
                public String url;
                public int height;
                public int width;

                public String getUrl() {
                    return url;
                }
                public int getWidth() {
                    return width;
                }
                public int getHeight() {
                    return height;
                }
            }
        }

        public String getKind() {
            return kind;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAlbum() {
            return album;
        }

        /**
         * Returns the item's own width field, which is separate from getWidth, which reads the
         * media image's width.
         */
        public int getImageWidth() {
            return width;
        }

        public int getImageHeight() {
            return height;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getIdLink() {
            return idLink;
        }

        public Media getMedia() {
            return media;
        }

        @Override
        public String getMediaThumbUrl() {
            // Takes the third thumbnail, so media must be set and its list must hold at least
            // three entries.
            return getMedia().getThumbnails().get(2);
        }

        @Override
        public int getWidth() {
            // Media and its image must be set, or this throws NullPointerException.
            return getMedia().getImage().width;
        }

        @Override
        public int getHeight() {
            return getMedia().getImage().height;
        }

        public Date getDateUpdated() {
            return updated;
        }

        public Date getDatePublished() {
            return published;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Only id feeds the hash, matching equals; a null id always hashes to 31.
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires the exact same class, so a subclass instance never equals a
            // PicasaAlbumItem.
            if (getClass() != obj.getClass())
                return false;
            PicasaAlbumItem other = (PicasaAlbumItem) obj;
            // Two items with null ids count as equal.
            if (id == null) {
                if (other.id != null)
                    return false;
            } else if (!id.equals(other.id))
                return false;
            return true;
        }

        @Override
        public int compareTo(PicasaAlbumItem another) {
            // The sign is flipped so sorting puts the most recently updated item first; both items
            // must have a non-null update date.
            return -this.getDateUpdated().compareTo(another.getDateUpdated());
        }
    }
}

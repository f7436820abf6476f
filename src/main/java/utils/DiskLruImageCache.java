package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Volley image cache on disk, in a folder of the app's cache dir. Entries are keyed by the hex MD5
 * digest of the whole URL, since DiskLruCache takes only [a-z0-9_-] keys.
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {
    private DiskLruCache diskCache;
    private Bitmap.CompressFormat compressFormat;
    private int quality;

    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize, Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
        try {
            diskCache = DiskLruCache.open(new File(context.getCacheDir(), uniqueName), 1, 1, diskCacheSize);
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null on a miss or a read failure, so the loader fetches the image.
     */
    @Override
    public Bitmap getBitmap(String url) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key(url));
            return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            return null;
        } finally {
            if (snapshot != null) snapshot.close();
        }
    }

    /**
     * A failed write is aborted and only logged. edit returns null while the entry is being
     * written elsewhere.
     */
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(key(url));
            if (editor == null) return;
            OutputStream out = editor.newOutputStream(0);
            boolean written = bitmap.compress(compressFormat, quality, out);
            out.close();
            if (written) {
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }
}

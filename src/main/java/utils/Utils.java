package utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * View, browser and bitmap helpers shared by the screens.
 */
public class Utils {

    /**
     * Gives every TextView at or below the view the typeface.
     */
    public static void setTypeFaceRecursively(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeFaceRecursively(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Marks the child TextView with the id as the selected one of the group: it is selected and
     * fully opaque, the group's other TextViews are unselected and dimmed.
     */
    public static void setTextViewStyle(Context context, ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                child.setSelected(child.getId() == id);
                child.setAlpha(child.getId() == id ? 1f : 0.6f);
            }
        }
    }

    public static void openUrlInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Reads the size of a drawable without decoding its pixels: {width, height}.
     */
    public static int[] getBitmapDimensions(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * Decodes the drawable subsampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight. scaled is BitmapFactory's inScaled: false decodes without density
     * scaling.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight,
            boolean scaled) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = scaled;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) > reqWidth && options.outHeight / (sampleSize * 2) > reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Deals the items alternately into two rows: even indices to first, odd ones to second.
     */
    public static <T> void splitLists(List<T> list, List<T> first, List<T> second) {
        for (int i = 0; i < list.size(); i++) {
            (i % 2 == 0 ? first : second).add(list.get(i));
        }
    }

    /**
     * Inverse of splitLists for a row position whose position 0 is the leading spacer: position p
     * of row list (0 first, 1 second) is item 2 * (p - 1) + list.
     */
    public static int findOriginalIndex(int list, int position) {
        return (position - 1) * 2 + list;
    }
}

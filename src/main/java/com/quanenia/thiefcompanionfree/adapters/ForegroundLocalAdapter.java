/*
 * Fills a horizontal list with thumbnails packaged as app resources rather than network images.
 * For content positions, getView inflates list_item_local, decodes the item's thumbnail drawable
 * into the thumb view, and hides title and overlay. Spacer positions from LayerAdapter become
 * blank views as wide as offset or postOffset. Every returned view is passed to measureWidth so
 * the base class can record cumulative widths for scroll positioning.
 */
package com.quanenia.thiefcompanionfree.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.model.MediaItem;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class ForegroundLocalAdapter extends LayerAdapter<MediaItem>
{    
    static class ViewHolder
    {
        @InjectView(R.id.thumb) ImageView thumb;
        @InjectView(R.id.overlay) ImageView overlay;
        @InjectView(R.id.title) TextView  title;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }
 
    private Typeface typeFace;
    private int overlayIconResId;

    /**
     * Kept to reach resources when thumbnails are decoded in getView.
     */
    private Context context;

    public ForegroundLocalAdapter(Context context, List<MediaItem> objects) {
        super(context, objects);
        this.context = context;
        init();
    }

    public ForegroundLocalAdapter(Context context, List<MediaItem> objects, int offset) {
        super(context, objects, offset);
        this.context = context;
        init();
    }
    
    public ForegroundLocalAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        init();
    }

    public ForegroundLocalAdapter(Context context, List<MediaItem> objects, int resource, int offset) {
        super(context, objects, resource, offset);
        this.context = context;
        init();
    }

    private void init() {
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "ajensonpro-regular.otf");
    }

    public void setOverlayIcon(int resId) {
        overlayIconResId = resId;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	MediaItem item = getItem(position);
    	View rowView = convertView;
    	ViewHolder  viewHolder = null;
        // Only a null convertView is inflated; a recycled view is reused as it is, so a content
        // row relies on the ViewHolder tag set here.
        if (convertView == null) {
            if (getItemViewType(position) == LayerAdapter.VIEW_TYPE_CONTENT) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(R.layout.list_item_local, null);
                // configure view holder
	            viewHolder = new ViewHolder(rowView);
	            viewHolder.title.setTypeface(typeFace);
                rowView.setTag(viewHolder);
            } else {
            	rowView = new View(getContext());
            }
        }
        
        if (getItemViewType(position) == LayerAdapter.VIEW_TYPE_CONTENT) {
	        // fill data
        	viewHolder = (ViewHolder) rowView.getTag();
        	
        	// Each content item must be a PicasaAlbum.PicasaAlbumItem or the cast throws
        	// ClassCastException; thumbId is decoded as a drawable resource on every bind.
        	viewHolder.thumb.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), ((PicasaAlbum.PicasaAlbumItem)item).getMedia().getImage().thumbId));

            // Title and overlay are hidden on every bind, so rows show only the image.
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.overlay.setVisibility(View.GONE);
        } else {
        	// Position 0 takes the leading offset width, and the last position takes the trailing
        	// postOffset width.
        	int itemWidth = position == 0 ? offset : postOffset;
 	        rowView.setLayoutParams(new AbsHListView.LayoutParams(itemWidth, android.widget.ListView.LayoutParams.WRAP_CONTENT));
        }

        // parent must be an HListView, because its divider width feeds the cumulative width.
        measureWidth(rowView, position, ((HListView)parent).getDividerWidth());

        
        return rowView;
    }

	/**
	 * Sizes thumb to the parent's height at the item's aspect ratio and sets the title to the same
	 * width. For example, width 300 and height 200 in a parent 120 pixels high give a ratio of 1.5
	 * and a 180x120 thumb.
	 */
	public void fixDimensions(View parent, View convertView, int width, int height)
	{
        ViewHolder  viewHolder = (ViewHolder) convertView.getTag();
		float aspectRatio = (float) width / (float) height;
		int newheight = parent.getHeight();
		int newWidth = (int) (newheight * aspectRatio);
		ViewGroup.LayoutParams lp = viewHolder.thumb.getLayoutParams();
		lp.height = newheight;
		lp.width = newWidth;
		viewHolder.thumb.setLayoutParams(lp);

		lp = viewHolder.title.getLayoutParams();
		lp.width = newWidth;
		viewHolder.title.setLayoutParams(lp);
	}
	
}

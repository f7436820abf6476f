/*
 * Fills a horizontal list with network media thumbnails. For content positions, getView inflates
 * list_item and binds a ViewHolder. It loads the thumbnail URL through a Volley ImageLoader, sizes
 * it with fixDimensions, and sets the title, overlay icon and new badge. Spacer positions from
 * LayerAdapter get a blank View as wide as offset or postOffset. Each returned view goes to
 * measureWidth so the base class can record cumulative pixel widths. showMediaTitle and
 * setOverlayIcon only change fields read by getView, so they take effect as rows are bound again.
 */
package com.quanenia.thiefcompanionfree.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.model.MediaItem;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import utils.NetworkJsonRequest;

public class ForegroundAdapter extends LayerAdapter<MediaItem>
{    
    static class ViewHolder
    {
        @InjectView(R.id.thumb) ImageView thumb;
        @InjectView(R.id.title) TextView  title;
        @InjectView(R.id.newItem) ImageView newItem;
        @InjectView(R.id.overlay) ImageView overlay;

        public ViewHolder(View view) {
            Views.inject(this, view);
            // Runs after injection has bound title; longer titles are cut to two lines ending in
            // an ellipsis.
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
 

    private Typeface typeFace;
    private boolean showTitle;
    private int overlayIconResId;
	private ImageLoader imageLoader;


    public ForegroundAdapter(Context context, List<MediaItem> objects) {
        super(context, objects);
        init();
    }

    public ForegroundAdapter(Context context, List<MediaItem> objects, int offset) {
        super(context, objects, offset);
        init();
    }
    
    public ForegroundAdapter(Context context, int resource) {
        super(context, resource);
        init();
    }

    public ForegroundAdapter(Context context, List<MediaItem> objects, int resource, int offset) {
        super(context, objects, resource, offset);
        init();
    }

    private void init() {
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "ajensonpro-regular.otf");
		// The loader fetches through the shared request queue and uses the disk cache from
		// NetworkJsonRequest as its image cache.
		imageLoader = new ImageLoader(NetworkJsonRequest.getRequestQueue(getContext()), NetworkJsonRequest.getDiskLruCache(getContext()));
    }

    public void setOverlayIcon(int resId) {
        overlayIconResId = resId;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	MediaItem item = getItem(position);
    	View rowView=convertView;
    	ViewHolder viewHolder=null;
        // Only a null convertView is built here; a recycled one is expected to match the
        // position's view type, so a content row already carries its ViewHolder tag.
        if (convertView == null) {
            if (getItemViewType(position) == LayerAdapter.VIEW_TYPE_CONTENT) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(R.layout.list_item, null);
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
            
            if (item != null) {
               ((NetworkImageView) viewHolder.thumb).setImageUrl(item.getMediaThumbUrl(), imageLoader);
               fixDimensions(parent, rowView, item.getWidth(), item.getHeight());
               viewHolder.title.setText(showTitle ? item.getTitle() : "");
               // 0x80000000 is half-transparent black behind a shown title; 0x00000000 makes the
               // background fully transparent.
               viewHolder.title.setBackgroundColor(showTitle ? 0x80000000 : 0x00000000);
               viewHolder.overlay.setImageResource(overlayIconResId);
               viewHolder.newItem.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            }
        } else {
        	// Position 0 is the leading spacer and takes offset; the only other spacer is the last
        	// position, which takes postOffset.
        	int itemWidth = position == 0 ? offset : postOffset;
 	        rowView.setLayoutParams(new AbsHListView.LayoutParams(itemWidth, android.widget.ListView.LayoutParams.WRAP_CONTENT));
        }

		// parent must be an HListView; its divider width is added to the running width for
		// positions after 0.
		measureWidth(rowView, position, ((HListView)parent).getDividerWidth());
		
        return rowView;
    }

	/**
	 * Scales the thumbnail to the parent's height while keeping the item's aspect ratio, and gives
	 * the title the same width so it spans the image. For a 400x300 item in a list 150 pixels
	 * high, aspectRatio is 1.333 and the thumb becomes 200x150. If the parent has not been laid
	 * out, its height is 0 and the thumb gets zero size.
	 */
	public void fixDimensions(View parent, View convertView, int width, int height)
	{
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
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
	
    public void showMediaTitle(boolean b) {
        showTitle = b;
    }
}

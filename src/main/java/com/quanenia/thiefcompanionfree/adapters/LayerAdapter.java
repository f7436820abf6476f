package com.quanenia.thiefcompanionfree.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quanenia.thiefcompanionfree.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import utils.Log;

/**
 * A custom adapter for horizontal list layers. If offset or postOffset are
 * greater than 0, the first or last items of the list are treated as empty
 * offset views. Subclasses have to check the item view type of each position
 * to see if an offset must be applied and then size the offset view
 * accordingly, so that the content stays aligned.
 */
public class LayerAdapter<T>  extends ArrayAdapter<T>
{
    /**
     * The view type we use when we are building a content view
     */
    protected static final int VIEW_TYPE_CONTENT = 0;
    /**
     * The view type we use when we are building an offset view
     */
    protected static final int VIEW_TYPE_OFFSET = 1;
    /**
     * Drawable that the base getView shows at every position. It stays 0 for constructors that
     * take no resource.
     */
    private int resource;
    /**
     * Maps each position to the right edge of that row in pixels, counting dividers. Entries are
     * filled as rows get laid out, and a row not yet measured reads as 0.
     */
    private SparseIntArray mCumulativeWidth;
    
    
    /**
     * The width of the leading offset view. Default is <strong>0</strong>
     */
    protected int offset;
    /**
     * Width of the trailing spacer. It is non-zero only after addPostOffset and is reset by clear.
     */
    protected int postOffset;

    
    public int getOffset() {
        return offset;
    }
    
    public int getPostOffset() {
        return postOffset;
    }
    
    public LayerAdapter(Context context, int resource) {
        super(context, 0);
        this.resource = resource;
        mCumulativeWidth = new SparseIntArray(1);
    }

    /**
     * Appends a null item that getItemViewType treats as the last position. Anything added
     * afterwards lands behind it, and the new last item becomes the spacer instead.
     */
    public void addPostOffset(int offset) {
        postOffset = offset;
        add(null);
    }
    
    public LayerAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        // The list size is only an initial capacity.
        mCumulativeWidth = new SparseIntArray(objects.size());
    }

    
    /**
     * Initializes and creates the adapter with also the ability to set the
     * offset to avoid last item from being rendered outside horizontal boundary
     * of the ListView
     */
    public LayerAdapter(Context context, List<T> objects, int resource, int offset) {
        // The objects list must be modifiable, because ArrayAdapter keeps this list and the
        // leading spacer null is inserted into it at position 0.
        super(context, 0, objects);
        this.resource = resource;
    	this.offset = offset;
        insert(null, 0);
        mCumulativeWidth = new SparseIntArray(objects.size());
    }

    /**
     * Initializes and creates the adapter with also the ability to set the
     * offset to avoid last item from being rendered outside horizontal boundary
     * of the ListView
     */
    public LayerAdapter(Context context, List<T> objects, int offset) {
        // The objects list must be modifiable, because ArrayAdapter keeps this list and the
        // leading spacer null is inserted into it at position 0.
        super(context, 0, objects);
    	this.offset = offset;
        insert(null, 0);
        mCumulativeWidth = new SparseIntArray(objects.size());
    }
    
    @Override
    public void clear() {
        // Drops the trailing spacer. A leading spacer is added back as a null item, so position 0
        // stays a spacer.
        super.clear();
        postOffset = 0;
        if(offset > 0)
        	add(null);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
	        convertView = inflater.inflate(R.layout.background_item, parent, false);
	    }
	    // TODO to improve performance find a way to move this out of getView() (bind all in constructor)
	    ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
	    thumb.setImageResource(resource);

		measureWidth(convertView, position, ((HListView)parent).getDividerWidth());

		return convertView;
	}
		
	@Override
	public int getViewTypeCount() {
	    // Two view types exist only while a spacer exists, so spacer views and content views are
	    // never recycled into each other.
	    return offset > 0 || postOffset > 0 ? 
	        LayerAdapter.VIEW_TYPE_OFFSET + 1 :
	        LayerAdapter.VIEW_TYPE_CONTENT + 1;
	}
	
	/**
	 * If position is first or last on list, return <b>VIEW_TYPE_OFFSET</b> else
	 * <b>VIEW_TYPE_CONTENT</b>
	 */
	@Override
	public int getItemViewType(int position) {
	    return (offset > 0 && position == 0) || (postOffset > 0 && position == getCount() - 1) ? LayerAdapter.VIEW_TYPE_OFFSET : LayerAdapter.VIEW_TYPE_CONTENT;
	}
	
	
	/**
	 * Each call registers a new listener. The listener waits until the view is wider than 10 px,
	 * records the width once and then removes itself.
	 */
	public void measureWidth(final View convertView, final int position, final int dividerWidth) {
		
        ViewTreeObserver vto = convertView.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @SuppressWarnings("deprecation")
            @Override 
            public void onGlobalLayout() {
            	// views width is not immediately available after layout/inflation
            	// so we have to wait for a global layout pass
            	if(convertView.getWidth() > 10)
            	{
	            	// Position 0 starts at pixel 0, because the lookup at key -1 gets the
	            	// SparseIntArray default of 0.
	            	if(position == 0)
	            	{
	            		mCumulativeWidth.put(position, convertView.getWidth());
	            		mCumulativeWidth.put(position, mCumulativeWidth.get(position - 1) + convertView.getWidth());
	            	}
	            	else
	            	{
	            		// Example: widths 100, 200 and 150 with 10 px dividers store 100, 310 and
	            		// 470.
	            		mCumulativeWidth.put(position, mCumulativeWidth.get(position - 1) + convertView.getWidth() + dividerWidth);
	            	}

					Log.d("ART", String.format(" %d - %d - %d", position, convertView.getWidth(), mCumulativeWidth.get(position)));

	                ViewTreeObserver obs = convertView.getViewTreeObserver(); 
	                obs.removeGlobalOnLayoutListener(this);
				}
            }
        });
		
	}
	
	/**
	 * Left edge of a position. With the stored values 100, 310 and 470, position 2 starts at 310.
	 */
	public int getPixelWidthUntil(int position)
	{
		return position > 0 ? mCumulativeWidth.get(position - 1) : 0;
	}
	
	public int getMeasuredWidth(int height, int dividerWidth)
	{
		return 0;
	}
	
	/**
	 * Walks from position to the row whose right edge first reaches pixels. With edges 100, 310
	 * and 470 and pixels = 300, it returns 1 whether it starts at 0 or at 2. A zero entry stops
	 * the walk, and a backward walk never goes below 1.
	 */
	public int getLastPositionBefore(int pixels, int position)
	{
		if(pixels == 0)
			return 0;

		int pixelsStart = mCumulativeWidth.get(position);
		
		if(pixelsStart > pixels)
		{
			// we must scroll back
			
    		while((position - 1) > 0)
    		{
    			position--;
    			
    			if((mCumulativeWidth.get(position) > pixels) && (mCumulativeWidth.get(position)>0))
    				continue;
    			else
    				break;
    		}
		}
		else if(pixelsStart < pixels)
		{
			// we must scroll forward

    		while(position + 1 < getCount())
    		{
    			position++;
    			
    			if((mCumulativeWidth.get(position) < pixels) && (mCumulativeWidth.get(position) != 0))
    				continue;
    			else
    				break;
    		}

		}
		
		return position;
	}

}//class

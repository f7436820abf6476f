/*
 * Keeps parallax layers in insertion order; each layer ties a horizontal list to its adapter, a
 * speed factor, an offset and an infinite flag. After the layers are added, setOnScrollListeners
 * attaches listeners to the lists at indexes 1 and 2 only. When one of those lists scrolls, its
 * total pixel scroll is worked out from its adapter's widths. Every other layer is then moved to a
 * pixel position derived from that total, through its own adapter's width lookups. Infinite layers
 * gain one item whenever they reach their last position.
 */
package com.quanenia.thiefcompanionfree.model;

import android.view.View;

import com.quanenia.thiefcompanionfree.adapters.LayerAdapter;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered layers of horizontal lists. Scrolling the list of layer 1 or 2 repositions every other
 * layer according to its factor.
 */
public class ParallaxList {
    private List<ParallaxLayer> layers = new ArrayList<ParallaxLayer>();
    
    public ParallaxLayer get(int location) {
        return layers.get(location);
    }
    
    public void add(ParallaxLayer layer) {
        layers.add(layer);
    }
    public int size () {
        return this.layers.size();
    }
    
    /**
     * Matches by reference to the list view and returns -1 if the view belongs to no layer.
     */
    public int indexOf(AbsHListView v){
        for(int i = 0; i < layers.size(); i++){
            if(layers.get(i).mListView == v){
                return i;
            }
        }
        return -1;
    }
    
    public void setOnScrollListeners () {
        // Only the lists at indexes 1 and 2 drive scrolling, so at least three layers must have
        // been added or get throws IndexOutOfBoundsException.
        for(int j = 1;j <= 2; j++) {
            HListView listView = layers.get(j).getmListView();
            listView.setOnScrollListener(new AbsHListView.OnScrollListener() {
                private boolean isScolling;

                @Override
                public void onScrollStateChanged(AbsHListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // An empty list has no child at index 0, so it moves no other layer.
                    View child = view.getChildAt(0);
                    if (child != null) {
                        // This is the scroll amount of the top view
                        int offset = child.getWidth() - child.getRight();
                        // get the total scrolling amount
                        offset = offset + ((LayerAdapter)view.getAdapter()).getPixelWidthUntil(view.getFirstVisiblePosition());

                        // Layers before the scrolled one move by the offset divided by their
                        // factor, plus their own offset; for example, an offset of 300 with factor
                        // 2 and mOffset 40 gives 190.
                        for (int i = indexOf(view) - 1; i >= 0; i--) {
                            // The number of pixels the listview should be on.
                            int scroll = (int) (offset / layers.get(i).getFactor()) + layers.get(i).mOffset;
                            scrollOtherLayers(i, scroll);
                        }

                        // then scroll every one ahead; the scrolled list stays where the user put it
                        for (int i = indexOf(view) + 1; i < layers.size(); i++) {
                            // The number of pixels the listview should be on.
                            int scroll = (int) (layers.get(i).getFactor() * offset);
                            // Layers after the scrolled one move by the offset times their factor;
                            // for example, 300 with factor 1.5 gives 450.
                            scrollOtherLayers(i, scroll);
                        }
                    }
                }

                // Converts a pixel target into an item position plus a remainder. For example, a
                // scroll of 600 where items before position 3 total 500 pixels puts item 3 100
                // pixels past the left edge.
                private void scrollOtherLayers(int i, int scroll) {
                    // get the position of the view to scroll to
                    int position = layers.get(i).getAdapter().getLastPositionBefore(scroll, layers.get(i).getmListView().getFirstVisiblePosition());
                    // get the pixels that are not shown on the parent view
                    int extraSpace = scroll - layers.get(i).getAdapter().getPixelWidthUntil(position);
                    // scroll the others
                    layers.get(i).getmListView().setSelectionFromLeft(position, -extraSpace);

                    if(layers.get(i).isInfinite()) {
                        // Reaching the last position of an infinite layer appends a plain Object
                        // and refreshes the adapter, so the list keeps growing as it scrolls.
                        if(position == layers.get(i).getAdapter().getCount() - 1) {
                            layers.get(i).getAdapter().add(new Object());
                            layers.get(i).getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * The factor sets how fast the layer moves relative to the scrolled list: it divides the
     * offset for earlier layers and multiplies it for later ones.
     */
    public static class ParallaxLayer {
        private HListView mListView;
        private LayerAdapter mAdapter;
        private float mFactor;
        private boolean mInfinite;
        /**
         * Added only when this layer sits before the scrolled list; it is 0 until setOffset is
         * called.
         */
        private int mOffset;
        
        public ParallaxLayer (HListView listView, LayerAdapter adapter, float factor, boolean infinite) {
            mListView = listView;
            mAdapter = adapter;
            mFactor = factor;
            mInfinite = infinite;
            
            // The constructor is the only place the adapter is bound to the list.
            mListView.setAdapter(mAdapter);
        }
        
        public void setOffset (int offset) {
            mOffset = offset;
        }
        
        public HListView getmListView() {
            return mListView;
        }
        public void setmListView(HListView mListView) {
            this.mListView = mListView;
        }
        public LayerAdapter getAdapter() {
            return mAdapter;
        }
        /**
         * Replaces only the stored reference; the list keeps the adapter that was set in the
         * constructor.
         */
        public void setmAdapter(LayerAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }
        public float getFactor() {
            return mFactor;
        }
        public void setFactor(float mFactor) {
            this.mFactor = mFactor;
        }
        public boolean isInfinite() {
            return mInfinite;
        }
        public void setInfinite(boolean mInfinite) {
            this.mInfinite = mInfinite;
        }
        
        public int getMeasuredWidth (int height) {
            // Passes the list's divider width so the adapter can include the gaps between items.
            return mAdapter.getMeasuredWidth(height,mListView.getDividerWidth());
        }
        
        public void addPostOffset (int postOffset) {
            mAdapter.addPostOffset(postOffset);
        }
        
    }
}

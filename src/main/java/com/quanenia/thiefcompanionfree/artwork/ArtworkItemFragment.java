/*
 * Shows one album item, passed in the arguments under ALBUM_ITEM, in a zoomable image view. Remote
 * images come through a Volley ImageLoader built on the shared request queue and disk cache, with
 * a loading icon until the bitmap arrives; local items use their drawable resource id. The image
 * is also handed to the host's header gesture detector, so the host must be a BaseActivity.
 */
package com.quanenia.thiefcompanionfree.artwork;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import utils.BaseActivity;
import utils.Log;
import utils.NetworkJsonRequest;

public class ArtworkItemFragment extends Fragment {

    public static final String ALBUM_ITEM = "album_item";
    private PicasaAlbum.PicasaAlbumItem mItem;
    private ImageLoader mImageLoader;

    /**
     * Public and empty because Android re-creates fragments through this constructor; the item
     * arrives in the arguments instead.
     */
    public ArtworkItemFragment() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        // Arguments must hold an item under ALBUM_ITEM, or this view setup throws
        // NullPointerException.
        mItem = (PicasaAlbum.PicasaAlbumItem) getArguments().getSerializable( ALBUM_ITEM );

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_artwork_item, container, false );

        final ImageViewTouch image = (ImageViewTouch) rootView.findViewById(R.id.image);

        if( !mItem.isLocal() ) {
            mImageLoader = new ImageLoader( NetworkJsonRequest.getRequestQueue( getActivity() ), NetworkJsonRequest.getDiskLruCache( getActivity() ) );
            // The loading icon serves as both the placeholder and the error image.
            mImageLoader.get( mItem.getMedia().getImage().getUrl(), getImageListener( container, image, R.drawable.icon_loading, R.drawable.icon_loading ) );
        }else {
            image.setImageResource( mItem.getMedia().getImage().resId );
        }
        ((BaseActivity)getActivity()).setHeaderGestureDetector( image );

        return rootView;
    }


    public ImageLoader.ImageListener getImageListener( final ViewGroup parent, final ImageViewTouch view, final int defaultImageResId, final int errorImageResId ) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse( VolleyError error ) {
                // Failures are logged and the view shows the error image.
                Log.e(getClass().getName(), error.getMessage(), error);
                view.setImageResource( errorImageResId );
            }

            @Override
            public void onResponse( ImageLoader.ImageContainer response, boolean isImmediate ) {
                // No bitmap yet: the image is still loading.
                if( response.getBitmap() == null ) {
                    view.setImageResource( defaultImageResId );
                    return;
                }
                // A loaded bitmap keeps the view's current display matrix, may zoom between 1x and
                // 2x, and is then fitted to the screen.
                Matrix matrix = view.getDisplayMatrix();
                view.setImageBitmap( response.getBitmap(), matrix, 1, 2 );
                view.setDisplayType( ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        };
    }
}

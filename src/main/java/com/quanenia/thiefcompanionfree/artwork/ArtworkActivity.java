/*
 * Shows an art collection as two horizontally scrolling rows of images over a background row, with
 * a submenu that switches between the screenshots and concept art albums. onCreate binds the
 * views, builds the three layers in a fixed order (background, top, bottom at ParallaxList indices
 * 0, 1, 2) and loads the screenshots album. loadAlbum clears the rows and fetches the album JSON.
 * A success or a cached fallback goes through updateLayers, which splits the items across the two
 * rows and pads them, and then the scroll and item click listeners are attached. Tapping an item
 * opens ArtworkViewerActivity with the whole album and the item's index.
 */
package com.quanenia.thiefcompanionfree.artwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.android.volley.VolleyError;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.adapters.ForegroundAdapter;
import com.quanenia.thiefcompanionfree.adapters.LayerAdapter;
import com.quanenia.thiefcompanionfree.model.ParallaxList;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;
import com.quanenia.thiefcompanionfree.model.PicasaAlbumRequest;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import utils.AlertDialogFragment;
import utils.BaseActivity;
import utils.DisplayInfo;
import utils.NetworkJsonRequest;
import utils.RequestCache;
import utils.Utils;

public class ArtworkActivity extends BaseActivity {
	
	@InjectView(R.id.header)
	ViewGroup header;

    @InjectView(R.id.backgroundList)
	HListView lvBackground;
	
	@InjectView(R.id.contentTop)
	HListView lvTop;
	
	@InjectView(R.id.contentBottom)
	HListView lvBottom;
	
	@InjectView(R.id.title)
	TextView title;

    @InjectView(R.id.submenu)
    ViewGroup submenu;


	/**
	 * Layers in insertion order; this class reaches the rows by index 1 (top) and 2 (bottom), so
	 * createLayers must keep that order.
	 */
	private ParallaxList parallax;
    /**
     * Album last loaded or restored from cache; openItem indexes into it, so it is null until the
     * first load completes.
     */
    private PicasaAlbum mAlbum;
    /** Counts the album requests; only the latest one fills the rows. */
    private int mAlbumRequests;
    private ParallaxList.ParallaxLayer mTopLayer;
    private ParallaxList.ParallaxLayer mBottomLayer;

    @Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_artwork );
		Views.inject( this );
		
		title.setText( R.string.artworkmenu );
		
		Utils.setTextViewStyle( this, header, R.id.title );
        Utils.setTypeFaceRecursively( header, ThiefApplication.getTypefaceAjenson() );
        Utils.setTypeFaceRecursively( submenu, ThiefApplication.getTypefaceFormataLight() );
		
		createLayers();
        selectCollection( R.id.screenshots );
	}

    /**
     * Plain-text ACTION_SEND whose body is formatted with the pre-order link string.
     */
    @Override
    public Intent getShareIntent() {
        final Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "text/plain" );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET );
        intent.putExtra( Intent.EXTRA_SUBJECT, getString( R.string.shareapp_emailsubject ) );
        intent.putExtra( Intent.EXTRA_TEXT, getString( R.string.shareapp_emailbody, getString( R.string.preorder_link ) ) );
        return intent;
    }

    /**
     * Attaches an item click listener to each foreground row (layers 1 and 2); it runs after every
     * load, once the rows are filled.
     */
    public void setOnItemClickListeners() {

	    for(int i = 1; i <=2; i++){
            ParallaxList.ParallaxLayer layer = parallax.get(i);
            HListView  listView = layer.getmListView();
            listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                    // The bottom row maps to list 1 and every other parent maps to 0. The row's
                    // adapter sits at layer list + 1, since layer 0 is the background.
                    int list = parent == parallax.get(2).getmListView() ? 1 : 0;
                    // When the row's adapter has a positive offset, position 0 opens nothing; any
                    // other position, or any position in a row without offset, goes to openItem.
                    if( parallax.get(list + 1).getAdapter().getOffset() <= 0 || position != 0 )
                        openItem( list, position );
                }
            } );
        }

    }

    /**
     * Maps the row and position back to an album index through Utils.findOriginalIndex, and opens
     * the viewer only when that index lies inside the album. A title this activity was started
     * with is passed on.
     */
    public void openItem(int list, int position){
        int index = Utils.findOriginalIndex( list, position );
        if( index < mAlbum.getItems().size() ) {
            Intent intent = new Intent( this, ArtworkViewerActivity.class );
            intent.putExtra( "album", mAlbum );
            intent.putExtra( "index", index );
            String _title = getIntent().getStringExtra("title");
            if( _title != null ){
                intent.putExtra( "title", _title );
            }
            startActivity( intent );
        }
    }

    /**
     * Splits the album into top and bottom lists and measures each row before its items are added.
     * The narrower row gets the width difference as extra post offset, and both get dpToPx(50)
     * more. E.g. wTop 1200 and wBottom 900 give offset 300: top gets dpToPx(50), bottom 300 plus
     * dpToPx(50). Adapters are notified last, once every item and offset is set.
     */
    public void updateLayers( PicasaAlbum playList ){
        List<PicasaAlbum.PicasaAlbumItem> contentTop = new ArrayList<PicasaAlbum.PicasaAlbumItem>();
        List<PicasaAlbum.PicasaAlbumItem> contentBottom = new ArrayList<PicasaAlbum.PicasaAlbumItem>();
        Utils.splitLists(playList.getItems(), contentTop, contentBottom);
        // With a list height of 0 every image width comes out 0, so the rows would be compared
        // only on dividers and offsets.
        int wTop = measureAlbum( contentTop, mTopLayer.getAdapter().getOffset(),  mTopLayer.getmListView().getHeight(), mTopLayer.getmListView().getDividerWidth() );
        int wBottom = measureAlbum( contentBottom, mBottomLayer.getAdapter().getOffset(),  mBottomLayer.getmListView().getHeight(), mBottomLayer.getmListView().getDividerWidth() );
        int offset = Math.abs( wTop - wBottom  );
        for( PicasaAlbum.PicasaAlbumItem item : contentBottom ){
            mBottomLayer.getAdapter().add(item);
        }
        for( PicasaAlbum.PicasaAlbumItem item : contentTop ){
            mTopLayer.getAdapter().add(item);
        }
        int dpBreathe = DisplayInfo.dpToPx( 50 );
        if( wTop > wBottom  ){
            mTopLayer.addPostOffset( dpBreathe );
            mBottomLayer.addPostOffset( offset + dpBreathe);
        }else{
            mTopLayer.addPostOffset(offset + dpBreathe);
            mBottomLayer.addPostOffset( dpBreathe );
        }
        mTopLayer.getAdapter().notifyDataSetChanged();
        mBottomLayer.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each image is scaled to the row height and its scaled width summed, then one divider per
     * item and the offset are added. E.g. an 800x600 image in a 300 px row scales by 0.5 to 400
     * px; two such items with 10 px dividers and offset 20 give 800 + 20 + 20 = 840.
     */
    public int measureAlbum( List<PicasaAlbum.PicasaAlbumItem> album, int offset, int contentHeight, int dividerWidth ){
        int sumWidths = 0;
        for( PicasaAlbum.PicasaAlbumItem item : album  ){

            float scale = (float) contentHeight / item.getMedia().getImage().height;
            int w = (int) ( item.getMedia().getImage().width * scale ) ;
            sumWidths += w;

        }
        return sumWidths + ( dividerWidth * album.size() + offset );
    }

	/**
	 * Builds the layers in the order the rest of the class indexes them: a background row with one
	 * placeholder item and the default background drawable, then the empty top and bottom rows.
	 * Top items are a fifth of the screen width, e.g. 216 px on a 1080 px screen; bottom items are
	 * 25 dp narrower.
	 */
	public void createLayers(){
		parallax = new ParallaxList();
		
		LayerAdapter<Object> mAdapter = new LayerAdapter<Object>( this, R.drawable.default_background);
		mAdapter.add( new Object() );
		
		parallax.add( new ParallaxList.ParallaxLayer( lvBackground, mAdapter, 4, true ) );
				
		int width = (int) ( DisplayInfo.getScreenWidth() / 5f );
        int widthBottom = width - DisplayInfo.dpToPx( 25 );
		ForegroundAdapter mForegroundAdapter = new ForegroundAdapter( this, new ArrayList(), width );
        mTopLayer = new ParallaxList.ParallaxLayer( lvTop, mForegroundAdapter, 1, false );
		parallax.add( mTopLayer );
        mForegroundAdapter = new ForegroundAdapter( this, new ArrayList(), widthBottom );
        mBottomLayer = new ParallaxList.ParallaxLayer( lvBottom, mForegroundAdapter, 1, false );
        parallax.add( mBottomLayer );
    }


	public void loadAlbum( final String url ){
        // Cleared first so that switching collections replaces the rows instead of appending to
        // them. A request still in flight from an earlier switch is then ignored.
        final int request = ++mAlbumRequests;
        parallax.get(1).getAdapter().clear();
        parallax.get(2).getAdapter().clear();

        new NetworkJsonRequest( this, url, PicasaAlbum.getGson(), PicasaAlbum.class,
                new NetworkJsonRequest.NetworkRequestListener() {

                    @Override
                    public void onSuccess( Object response, JSONObject o ) {
                        if( request != mAlbumRequests )
                            return;
                        // The old cached copy is read before it is overwritten, so
                        // markNewItemsFrom can compare the fresh album with it.
                        PicasaAlbum cachedAlbum = RequestCache.get(getBaseContext(),url,PicasaAlbum.class, PicasaAlbum.getGson());

                        mAlbum = (PicasaAlbum) response;
                        mAlbum.markNewItemsFrom(cachedAlbum);

                        RequestCache.put(ArtworkActivity.this,url,o.toString());

                        Collections.sort(mAlbum.getItems());

                        updateLayers(mAlbum);
                        parallax.setOnScrollListeners();
                        setOnItemClickListeners();
                    }

                    @Override
                    public void onError( VolleyError volleyError ) {
                        if( request != mAlbumRequests )
                            return;
                        // On failure the last cached copy of this URL is shown with a toast; with
                        // no cache a dialog reports no connection, its OK leaves through
                        // onBackPressed and cancel keeps the empty screen.
                        PicasaAlbum album = RequestCache.get(getBaseContext(),url,PicasaAlbum.class, PicasaAlbum.getGson());
                        if(album != null){
                            mAlbum = album;
                            updateLayers(mAlbum);
                            parallax.setOnScrollListeners();
                            setOnItemClickListeners();
                            Toast.makeText(ArtworkActivity.this, R.string.not_connected, Toast.LENGTH_LONG).show();
                        }else{
                            AlertDialogFragment alertDialog = new AlertDialogFragment();
                            alertDialog.setMessage(getString(R.string.not_connected));
                            alertDialog.setOnDialogListener(new AlertDialogFragment.OnDialogActionListener() {
                                @Override
                                public void onOk() {
                                    onBackPressed();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            alertDialog.show(getSupportFragmentManager(), "");
                        }
                    }

                    @Override
                    public void onException( Exception e ) {
                        // A response that cannot be read is handled like a failed request.
                        onError( new VolleyError( e ) );
                    }

                    @Override
                    public void onAllRequestsDone() {

                    }
                }
        );
	}

    @OnClick( { R.id.screenshots, R.id.conceptArt } )
    public void selectAlbum( View v ){
        selectCollection(v.getId());
    }

    /**
     * An id that is neither button loads nothing but still restyles the submenu with that id.
     */
    private void selectCollection( int id ) {
        switch( id ) {
            case R.id.screenshots:
            loadAlbum( PicasaAlbumRequest.get( PicasaAlbumRequest.ALBUM_SCREENSHOTS ) );
            break;
            case R.id.conceptArt:
            loadAlbum( PicasaAlbumRequest.get( PicasaAlbumRequest.ALBUM_CONCEPT_ART ));
            break;
        }
        Utils.setTextViewStyle( this, submenu, id );
    }

}

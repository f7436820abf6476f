package com.quanenia.thiefcompanionfree.trailers;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.model.MediaItem;
import com.quanenia.thiefcompanionfree.model.ParallaxList;
import com.quanenia.thiefcompanionfree.model.ParallaxList.ParallaxLayer;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylist;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylist.YoutubePlaylistItem;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylistRequest;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylistRequest.PlayList;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import utils.AlertDialogFragment;
import utils.BaseActivity;
import utils.DisplayInfo;
import utils.Log;
import utils.NetworkJsonRequest;
import utils.NetworkJsonRequest.NetworkRequestListener;
import utils.Preferences;
import utils.RequestCache;
import utils.Utils;

/**
 * Activity for Video media content.
 * It shows the different category of videos available:
 * Trailers, Gameplay, Interviews, Behind the scenes, Stories of the City
 *
 * Implements a pager with scroll synchronization between its different layers :
 * 		Layer 0 : the background layer
 * 		Layer 1 : the foreground layer top content
 * 		Layer 2 : the foreground layer bottom content
 *
 */
public class VideosActivity extends BaseActivity {

	/**
	 * These fields are assigned by Views.inject in onCreate. They are null before that call and
	 * after VideosActivity$$ViewInjector.reset.
	 */
	@InjectView(R.id.header) ViewGroup header;
	@InjectView(R.id.title) TextView title;
	@InjectView(R.id.backgroundList) HListView lvBackground;
	@InjectView(R.id.contentTop) HListView lvTop;
	@InjectView(R.id.contentBottom) HListView lvBottom;
	@InjectView(R.id.mainLayout) ViewGroup mainLayout;
	@InjectView(R.id.submenu) ViewGroup submenu;
    @InjectView(R.id.popup_mask) View popupMask;

	/**
	 * createLayers adds the layers in a fixed order: index 0 is the background, 1 is the top row
	 * and 2 is the bottom row. selectCollection(String) and setOnItemClickListeners depend on
	 * indices 1 and 2.
	 */
	private ParallaxList parallax;
    private ParallaxList.ParallaxLayer mTopLayer;
	private ParallaxList.ParallaxLayer mBottomLayer;

	public static final String TAG = VideosActivity.class.getName();
	
	public final static String URL = "http://gdata.youtube.com/feeds/api/playlists/PLq6Bhrpe90AwW4IrXvd1to-UTWBECNtI6?v=2&alt=jsonc";
	private final static int REQ_YOUTUBE_PLAYER = 1;

	/** Counts the playlist requests; only the latest one fills the rows. */
	private int playlistRequests;
	private PopupWindow popupLocked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos);
		Views.inject(this);
		
		title.setText(R.string.videosmenu_header);

		Utils.setTextViewStyle(this, header, R.id.title);
		Utils.setTypeFaceRecursively(header, ThiefApplication.getTypefaceAjenson());
		Utils.setTypeFaceRecursively(submenu, ThiefApplication.getTypefaceFormataLight());
		
		// This must run before selectCollection, which clears the adapters of layers 1 and 2 and
		// would fail if they did not exist yet.
		createLayers();

		// The trailers collection is loaded and highlighted as the initial selection.
		selectCollection(R.id.trailers);

	}

    @Override
    public void onResume() {

        super.onResume();

        // Posting delays the warning until mainLayout is attached. PopupWindow.showAtLocation
        // needs the window token of that anchor view.
        mainLayout.post(new Runnable(){
            @Override
            public void run() {
                showEnglishContentWarning();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A warning still showing goes with the screen.
        if (popupLocked != null && popupLocked.isShowing()) {
            popupLocked.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Click listener called when the user selects a new category of videos.
     * The view 'v' that called is one of the TextView located in top header.
     */
	@OnClick({ R.id.trailers, R.id.gameplay, R.id.interviews, R.id.stories_of_the_city, R.id.behind_the_scenes })
	public void selectCollection(View v) {
		selectCollection(v.getId());
	}



	/**
	 * An id outside the five cases loads nothing, but the submenu is still restyled and resized.
	 */
	private void selectCollection(int id){
		// Load data for button clicked.
		switch (id) {
		case R.id.trailers:

			selectCollection(YoutubePlaylistRequest.get(this, PlayList.TRAILERS));
			break;

		case R.id.gameplay:

			selectCollection(YoutubePlaylistRequest.get(this,PlayList.GAMEPLAY));
			break;

		case R.id.interviews:

			selectCollection(YoutubePlaylistRequest.get(this, PlayList.INTERVIEWS));
			break;

		case R.id.behind_the_scenes:

			selectCollection(YoutubePlaylistRequest.get(this, PlayList.BEHIND_THE_SCENES));
			break;

		case R.id.stories_of_the_city:

			selectCollection(YoutubePlaylistRequest.get(this, PlayList.STORIES));

			break;
		default:
			break;
		}

		// Highlight the selected button in the top menu.
		Utils.setTextViewStyle(this, submenu, id);
		
		// Adapt size to fit screen
		adaptSubmenuToScreenWidth();
		
	}
	
	@Override
	public Intent getShareIntent() {
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // With this flag, the share target is cleared from this task when the task is reset from
        // the launcher.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp_emailsubject)); 
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.shareapp_emailbody, getString(R.string.preorder_link)));
        
        return emailIntent;
		
	}
	
	/**
	 * Each pass shrinks every TextView in the submenu by 1dp and re-measures, until the submenu's
	 * natural width fits the screen. measure(0, 0) uses an unspecified spec, so the measured width
	 * is unconstrained.
	 */
	private void adaptSubmenuToScreenWidth() {
		
		float fontSize;

        int viewPaddingTop;
        int viewPaddingBottom;
        int viewPaddingStart;
        int viewPaddingEnd;

		submenu.measure(0, 0);
		
		while(submenu.getMeasuredWidth() > DisplayInfo.getScreenWidth()) {
			
			// Resize title	
			for (int i = 0; i < submenu.getChildCount(); i++) {
				// We want the padding to be proportional to the new font size
				if (submenu.getChildAt(i) instanceof TextView) {
					TextView v = (TextView) submenu.getChildAt(i);
					// This view's size before this pass.
					fontSize = v.getTextSize();
					// Horizontal padding is scaled by the new size divided by the size before this
					// pass, so it stays proportional over any number of passes. For example,
					// padding 20px with the text going from 32px to 30px gives
					// round(20 * 30 / 32) = 19. Vertical padding is kept as is.
					v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() - DisplayInfo.dpToPx(1));
					// Update padding
                    viewPaddingEnd = Math.round(v.getPaddingRight() * (v.getTextSize() / fontSize));
					viewPaddingStart = Math.round(v.getPaddingLeft() * (v.getTextSize() / fontSize));
					viewPaddingTop = v.getPaddingTop();
					viewPaddingBottom = v.getPaddingBottom();
					v.setPadding(viewPaddingStart, viewPaddingTop, viewPaddingEnd, viewPaddingBottom);

				}
				
			}
			
			submenu.measure(0, 0);
		}
	}

    /**
     * Request thumbnails and metadata from a youtube playlist URI.
     *
     * @param url	URL pointing to a youtube playlist URI
     */
	public void selectCollection(final String url){
		// Request data, load it in the layers, sync their contents.

		// Clear top and bottom adapters elements, make way for new ones. A request still in flight
		// for an earlier category is then ignored.
		final int request = ++playlistRequests;
		parallax.get(1).getAdapter().clear();
		parallax.get(2).getAdapter().clear();

		// On success the raw JSON is cached under this URL, so a later failed request for the same
		// collection can still show it.
		new NetworkJsonRequest(this, url, YoutubePlaylist.getGson(), YoutubePlaylist.class,
				new NetworkRequestListener() {
					
					@Override
					public void onSuccess(Object response, JSONObject jsonObject) {
						if (request != playlistRequests)
							return;
                        // Store data and load it
                        RequestCache.put(getBaseContext(), url, jsonObject.toString());
                        loadData(response);
					}
					
					@Override
					public void onException(Exception exception) {
						Log.e(getClass().getName(), exception.getMessage(), exception);
						// A response that cannot be read is handled like a failed request.
						onError(new VolleyError(exception));
					}
					
					@Override
					public void onError(VolleyError error) {
						if (request != playlistRequests)
							return;
						Log.e(getClass().getName(), error.getMessage(), error);
                        // This is the offline fallback: the copy cached by an earlier success is
                        // shown along with a not-connected toast. With no cached copy, a dialog
                        // appears; OK leaves the activity through onBackPressed, and cancel stays
                        // on the emptied rows.
                        YoutubePlaylist playList = RequestCache.get(getBaseContext(),url,YoutubePlaylist.class, YoutubePlaylist.getGson());
						if(playList != null) {
                            loadData(playList);
                            Toast.makeText(VideosActivity.this, R.string.not_connected, Toast.LENGTH_LONG).show();
                        } else {
                            AlertDialogFragment af = new AlertDialogFragment();
                            af.setMessage(getString(R.string.not_connected));
                            af.setOnDialogListener(new AlertDialogFragment.OnDialogActionListener() {

                                @Override
                                public void onOk() {
                                        onBackPressed();
                                }

                                @Override
                                public void onCancel() {
                                }

                            });
                            af.show(getSupportFragmentManager(), null);
                        }
					}

					@Override			
					public void onAllRequestsDone() {
					}
				});
	}

	/**
	 * response must be a YoutubePlaylist, or the cast throws. Sorting happens before updateLayers
	 * splits the items, so both rows receive them in sorted order.
	 */
	public void loadData(Object response) {
		YoutubePlaylist playList = (YoutubePlaylist) response;
		
		// Sort received data
		Collections.sort(playList.getItems());

		updateLayers(playList);

		// Bind the scroll listeners of the layers
		parallax.setOnScrollListeners();

		// Set click listeners
		setOnItemClickListeners();
		
		// Do a first dummy scroll on the last layer once it is laid out
		parallax.get(parallax.size() - 1).getmListView().post(new Runnable(){
			@Override
			public void run() {
				parallax.get(parallax.size() - 1).getmListView().smoothScrollBy(1, 1);
			}
		});
	}

	/**
	 * The background adapter holds a single placeholder Object, so the background list has exactly
	 * one cell. Offsets: on a 1080px-wide screen the top row starts at 216px and the bottom row at
	 * 216px + 50dp, so the bottom row begins further right.
	 */
	public void createLayers(){
		
		parallax = new ParallaxList();
		
		// Static background layer
		LayerAdapter<Object> bgAdapter = new LayerAdapter<Object>(this, R.drawable.default_background);
		bgAdapter.add(new Object());
		ParallaxLayer bg = new ParallaxLayer(lvBackground, bgAdapter, 4f, true);
		parallax.add(bg);

		// Foreground layers

		int topOffset = (int) (DisplayInfo.getScreenWidth() / 5f);
		int bottomOffset = topOffset + DisplayInfo.dpToPx(50);

		// TOP LAYER
		ForegroundAdapter mTopAdapter = new ForegroundAdapter(VideosActivity.this, new ArrayList<MediaItem>(), topOffset);
        mTopAdapter.showMediaTitle(true);
		mTopAdapter.setOverlayIcon(R.drawable.icon_play);

		mTopLayer = new ParallaxLayer(lvTop, mTopAdapter, 1f, false);
		parallax.add(mTopLayer);
		
		// BOTTOM LAYER
		ForegroundAdapter mBottomAdapter = new ForegroundAdapter(
				VideosActivity.this, new ArrayList<MediaItem>(),
				bottomOffset);
        mBottomAdapter.showMediaTitle(true);
		mBottomAdapter.setOverlayIcon(R.drawable.icon_play);

		mBottomLayer = new ParallaxList.ParallaxLayer(lvBottom, mBottomAdapter,
				1.0f, false);
		parallax.add(mBottomLayer);

	}

	/**
	 * Populate top and bottom list
	 */
	public void updateLayers(YoutubePlaylist playList) {

		// Create albums out of data

		// Divide dataset in two lists.
		List<YoutubePlaylistItem> contentTop = new ArrayList<YoutubePlaylistItem>(); 
		List<YoutubePlaylistItem> contentBottom = new ArrayList<YoutubePlaylistItem>();
		
		Utils.splitLists(playList.getItems(), contentTop, contentBottom);

        // Get albums size
        int size1 = measureAlbum(contentTop, mTopLayer.getAdapter().getOffset(), mTopLayer.getmListView().getHeight(), mTopLayer.getmListView().getDividerWidth());
        // Both sizes use the current list heights. Before layout the height is 0, which gives an
        // image width of 0, so only dividers and offsets are counted.
        int size2 = measureAlbum(contentBottom, mBottomLayer.getAdapter().getOffset(), mBottomLayer.getmListView().getHeight(), mBottomLayer.getmListView().getDividerWidth());

        // How they differ ?
        int difference = Math.abs(size1 - size2);

		// Fill up bottom layer
		for (YoutubePlaylistItem c : contentBottom) {
			mBottomLayer.getAdapter().add(c);
		}
		
		// Fill up top layer
		for (YoutubePlaylistItem c : contentTop) {
			mTopLayer.getAdapter().add(c);
		}
		
		// Right margin after the albums
        int edgePadding = DisplayInfo.dpToPx(50);

        // Make both albums end at the same position
        if (size1 > size2) {
            // The shorter row gets the difference as extra trailing space so both rows end at the
            // same x, and each gets a 50dp margin. For example, sizes 1000 and 800 give the top
            // row 50dp and the bottom row 200px + 50dp. Equal sizes take the else branch with a
            // difference of 0.
            mTopLayer.addPostOffset(edgePadding);
            mBottomLayer.addPostOffset(difference + edgePadding);
        } else {
            mTopLayer.addPostOffset(difference + edgePadding);
            mBottomLayer.addPostOffset(edgePadding);
        }

		
		// Refresh both layers after the new offsets
        mTopLayer.getAdapter().notifyDataSetChanged();
        mBottomLayer.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * The total row width is (thumbnail width + divider) per item, plus the leading offset. For
	 * example, height 300 with a ratio of 1.5 gives a width of 200; with divider 10, 4 items and
	 * offset 72, the result is 210 * 4 + 72 = 912.
	 */
	public int measureAlbum(List<YoutubePlaylistItem> artworks, int offset, int height, int dividerWidth) {
        // Calculate width from height according to aspect ratio.
        int imageWidth = (int) (height / YoutubePlaylistItem.getThumbAspectRatio());
		return (imageWidth + dividerWidth) * artworks.size() + offset;
	}
	
	public void setOnItemClickListeners(){
		
		// Only layers 1 and 2 get click handlers; the background layer does not.
		for(int i = 1; i <= 2; i++) {
			HListView listView = parallax.get(i).getmListView();
			listView.setOnItemClickListener(new OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    	YoutubePlaylistItem videoItem = (YoutubePlaylistItem) parent.getAdapter().getItem(position);
			    	// A position whose item is null is ignored.
			    	if (videoItem != null){
			            openItem(videoItem);
			    	}

			    }
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
	}
	
	public void openItem(YoutubePlaylistItem item) {
		Intent i = new Intent(VideosActivity.this, YoutubePlayerActivity.class);
		i.putExtra("video_id", item.getVideo().getId());
        i.putExtra("video_title", item.getVideo().getTitle());
		i.putExtra("video_url", item.getVideo().getPlayer().get(YoutubePlaylist.YoutubeVideo.DEFAULT));
		startActivityForResult(i, REQ_YOUTUBE_PLAYER);
	}

    /**
     * The flag is written before the locale check. The warning therefore appears at most once
     * while the preference holds, and never for an English locale, even on the first visit. A null
     * locale counts as non-English.
     */
    private void showEnglishContentWarning(){

        // Show warning for english videos on non english phones

        Boolean videos_accessed = Preferences.getBoolean(getApplicationContext(), "videos_accessed");

        if(!videos_accessed){

            Preferences.setBoolean(getApplicationContext(), "videos_accessed", true);
            // Show locked popup
            Locale locale = getResources().getConfiguration().locale;

            if (locale == null || !"en".equals(locale.getLanguage())) {

                // The mask goes visible together with the popup and is hidden again only by the
                // dismiss listener.
                popupMask.setVisibility(View.VISIBLE);

                // Inflate the locked popup layout.
                LayoutInflater inflater = (LayoutInflater)
                        getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_locked_feature, null);

                TextView tvPopupDescription = Views.findById(popupView,R.id.description);

                tvPopupDescription.setText(getString(R.string.locked_items_message_android, Localization.getReleaseDate(this)));

                // Initialize the popup
                popupLocked = new PopupWindow(
                        popupView,
                        DisplayInfo.dpToPx(400),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                popupLocked.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupMask.setVisibility(View.GONE);
                    }
                });


                popupLocked.setAnimationStyle(R.style.popupAnimation);

                ViewGroup main = Views.findById(popupView, R.id.main);
                TextView title = Views.findById(popupView, R.id.exclusive_content);
                TextView description = Views.findById(popupView, R.id.description);
                View lock = Views.findById(popupView, R.id.lock);

                // This reuses the locked-feature popup: the lock and title are hidden and the
                // description text is replaced.
                lock.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                description.setText(R.string.englishcontent_warning);

                TextView ok = Views.findById(main, R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupLocked.dismiss();

                    }
                });

                Utils.setTypeFaceRecursively(main, ThiefApplication.getTypefaceAjenson());

                popupLocked.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

            }

        }


    }

}

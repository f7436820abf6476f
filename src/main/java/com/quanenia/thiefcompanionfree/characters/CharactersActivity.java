/*
 * Shows a list of game characters that folds away into a details screen with a photo, a sliding
 * description panel and a thumbnail strip. onCreate builds parallel arrays indexed by list
 * position, binds the views, fills the list and animates it open. Tapping a header toggles the
 * list; picking a character collapses the list, fills the details and loads that character's
 * images into the thumbnail strip, and tapping a thumbnail opens ArtworkViewerActivity. The
 * description panel is dragged, flung or tapped between collapsedHeight and expandedHeight.
 * viewAnimated blocks any new animation while one runs, and listExpanded and descriptionExpanded
 * change only when an animation ends.
 */
package com.quanenia.thiefcompanionfree.characters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.adapters.ForegroundLocalAdapter;
import com.quanenia.thiefcompanionfree.artwork.ArtworkViewerActivity;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;
import com.quanenia.thiefcompanionfree.ui.ExpandAnimation;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Hashtable;

import utils.BaseActivity;
import utils.DisplayInfo;
import utils.Utils;

public class CharactersActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	public static final String TAG = CharactersActivity.class.getName();

	/**
	 * Only details turns on gesture handling for the description panel in
	 * DescriptionPanelTouchListener.
	 */
	private enum ViewStates
	{
		list, details
	}

	private ForegroundLocalAdapter thumbListAdapter;

	private GestureDetector gestureDetector;
	/**
	 * Static, so every instance shares it; it is reset to list in onCreate and set to details when
	 * a character is picked.
	 */
	private static ViewStates viewState = ViewStates.list;
	private Handler handler;

	/**
	 * The three flags change only in animation callbacks; every expand or collapse method does
	 * nothing while viewAnimated is true.
	 */
	private boolean descriptionExpanded = false;
	private boolean listExpanded = false;
	private boolean viewAnimated = false;
	/**
	 * With a 1920 px screen, onItemClick gives collapsedHeight = 0.35 * 1920 = 672 px.
	 */
	private float collapsedHeightRatio = 0.35f;// of screen height
	/**
	 * Both heights stay 0 until the first character is picked, because onItemClick computes them.
	 */
	private int collapsedHeight = 0;
	private int expandedHeight = 0;
	/**
	 * Compared with GestureDetector fling velocities, which are in pixels per second; a negative
	 * value means an upward fling.
	 */
	private float expandCollapseVelocityThreshold = 500;
	private int expandCollapseAnimationDuration = 200; // milliseconds

	/**
	 * -1 means no character is picked yet. getView highlights the matching row, and collapseList
	 * hides the description while it is negative.
	 */
	private int characterSelectedIndex = -1;

	@InjectView(R.id.thumbnails)
	HListView lvCharacterThumbnails;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.description)
	LinearLayout llCharacterDescriptionPanel;
	@InjectView(R.id.photo)
	ImageView imCharacterPhoto;
	@InjectView(R.id.list)
	LinearLayout llList;
	@InjectView(R.id.details)
	FrameLayout flDetails;
	@InjectView(R.id.text)
	TextView tvCharacterDescription;
	@InjectView(R.id.listview_header2)
	LinearLayout llCharactersListHeader2;
	@InjectView(R.id.listview_header)
	LinearLayout llCharactersListHeader;
	@InjectView(R.id.ign)
	RelativeLayout rlIgnBanner;
	@InjectView(R.id.header)
	ViewGroup header;
	@InjectView(R.id.name)
	TextView tvCharacterName;
	@InjectView(R.id.listview_footer)
	LinearLayout llCharactersListFooter;
	@InjectView(R.id.listview)
	ListView lvCharactersList;

	/**
	 * Parallel arrays: index i of the names, descriptions and main images all belong to list row
	 * i.
	 */
	private String[] characterNames;
	private String[] characterDescriptions;
	private int[] characterMainImages;

	/**
	 * Keyed by the same row index. For each key, the image array and the thumbnail array must be
	 * the same length, because loadAlbum reads both with one index.
	 */
	private Hashtable<Integer, int[]> characterImages;
	private Hashtable<Integer, int[]> characterThumbnails;

	private PicasaAlbum mAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Runs the deferred callbacks posted at the end of animations on the main thread.
		handler = new Handler();
		viewState = ViewStates.list;

		setContentView(R.layout.activity_characters);

		// Must run before the list adapter below is built, since the adapter takes characterNames.
		initializeCharacterData();

		// Binding must follow setContentView, because the lookups need the inflated layout and
		// throw on any missing view.
		Views.inject(this);

		title.setText(R.string.characterbmenu);

		// change ActionBar fonts
		Typeface tfMenu = Typeface.createFromAsset(getAssets(), "ajensonpro-regular.otf");
		Utils.setTextViewStyle(this, header, R.id.title);
		Utils.setTypeFaceRecursively(header, tfMenu);

		// apply fonts to the character details panel
		Utils.setTypeFaceRecursively(llCharacterDescriptionPanel, ThiefApplication.getTypefaceAjenson());
		Utils.setTypeFaceRecursively(rlIgnBanner, ThiefApplication.getTypefaceFormataRegular());

		// Set the adapter for the character ListView
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_item_characters, characterNames)
		{
			// Rows are recycled through convertView, so both branches reset background and text
			// colour on every call; otherwise a reused row would keep the highlight of the
			// selected character.
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTypeface(ThiefApplication.getTypefaceFormataLight());

				// change color of the selected item
				if (characterSelectedIndex == position)
				{
					view.setSelected(true);
					view.setBackgroundColor(getResources().getColor(R.color.characters_list_bg_color_selected));
					view.setTextColor(getResources().getColor(R.color.characters_list_text_color_selected));
				}
				else
				{
					view.setBackgroundResource(R.drawable.characters_list_bg);
					view.setTextColor(getResources().getColor(R.color.characters_list_text_color));
				}

				return view;
			}
		};
		lvCharactersList.setAdapter(adapter);
		lvCharactersList.setOnItemClickListener(this);

		// The footer only collapses the list; when the list is already collapsed it does nothing.
		llCharactersListFooter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listExpanded)
				{
					collapseList(expandCollapseAnimationDuration);
				}
			}
		});

		// The detector is fed only by DescriptionPanelTouchListener, which decides when gestures
		// count.
		gestureDetector = new GestureDetector(getApplicationContext(), new DescriptionPanelGestureListener());
		llCharacterDescriptionPanel.setOnTouchListener(new DescriptionPanelTouchListener());

		tvCharacterDescription.setClickable(false);

		// Set description header to be non clickable as well
		tvCharacterName.setClickable(false);

		// Starts empty; loadAlbum fills it each time a character is picked.
		thumbListAdapter = new ForegroundLocalAdapter(this, new ArrayList(), 0);
		thumbListAdapter.clear();
		lvCharacterThumbnails.setAdapter(thumbListAdapter);

		// Hide character detail panel on list view
		expandList();
	}

	/**
	 * Builds a plain-text send intent whose body is the shareapp_emailbody string formatted with
	 * the preorder_link string.
	 */
	@Override
	public Intent getShareIntent()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareapp_emailsubject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareapp_emailbody, getString(R.string.preorder_link)));

		return intent;
	}

	@OnClick(
	{ R.id.title, R.id.listview_header, R.id.listview_header2 })
	public void onCharacterListItem(View v)
	{
		switch (v.getId())
		{
		case R.id.title:
		case R.id.listview_header:
		case R.id.listview_header2:
			if (!viewAnimated) // Avoid repeated clicks when animation is ongoing
			{
				toggleList();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fills eight entries in each structure, so the list has eight rows and loadAlbum accepts
	 * positions 0 to 7.
	 */
	private void initializeCharacterData()
	{
		characterNames = new String[]
		{
				getString(R.string.characterbmenu_garrett),
				getString(R.string.characterbmenu_erin),
				getString(R.string.characterbmenu_basso),
				getString(R.string.characterbmenu_queenb),
				getString(R.string.characterbmenu_orion),
				getString(R.string.characterbmenu_thebaron),
				getString(R.string.characterbmenu_ttg),
				getString(R.string.characterbmenu_madamx) };

		characterDescriptions = new String[]
		{
				getString(R.string.characterbmenu_garrett_desc),
				getString(R.string.characterbmenu_erin_desc),
				getString(R.string.characterbmenu_basso_desc),
				getString(R.string.characterbmenu_queenb_desc),
				getString(R.string.characterbmenu_orion_desc),
				getString(R.string.characterbmenu_thebaron_desc),
				getString(R.string.characterbmenu_ttg_desc),
				getString(R.string.characterbmenu_madamx_desc) };

		characterMainImages = new int[]
		{
				R.drawable.characters_garrett,
				R.drawable.characters_erin,
				R.drawable.characters_basso,
				R.drawable.characters_qob,
				R.drawable.characters_orion,
				R.drawable.characters_baron,
				R.drawable.characters_ttg,
				R.drawable.characters_xiao };

		characterImages = new Hashtable<Integer, int[]>();
		characterImages.put(0, new int[]
		{ R.drawable.characters_garrett_1, R.drawable.characters_garrett_2, R.drawable.characters_garrett_3,
				R.drawable.characters_garrett_4, R.drawable.characters_garrett_5 });
		characterImages.put(1, new int[]
		{ R.drawable.characters_ariel_1, R.drawable.characters_ariel_3, R.drawable.characters_ariel_4,
				R.drawable.characters_ariel_5 });
		characterImages.put(2, new int[]
		{ R.drawable.characters_basso_1, R.drawable.characters_basso_2 });
		characterImages.put(3, new int[]
		{ R.drawable.characters_queenofbeggers_1, R.drawable.characters_queenofbeggers_2,
				R.drawable.characters_queenofbeggers_3 });
		characterImages.put(4, new int[]
		{ R.drawable.characters_orion_1, R.drawable.characters_orion_3, R.drawable.characters_orion_4 });
		characterImages.put(5, new int[]
		{ R.drawable.characters_nothcrestbaron_1, R.drawable.characters_nothcrestbaron_2,
				R.drawable.characters_nothcrestbaron_3, R.drawable.characters_nothcrestbaron_4,
				R.drawable.characters_nothcrestbaron_5 });
		characterImages.put(6, new int[]
		{ R.drawable.characters_takergeneral_1, R.drawable.characters_takergeneral_2,
				R.drawable.characters_takergeneral_3, R.drawable.characters_takergeneral_4,
				R.drawable.characters_takergeneral_5 });
		characterImages.put(7, new int[]
		{ R.drawable.characters_xiao_1, R.drawable.characters_xiao_2, R.drawable.characters_xiao_3 });

		characterThumbnails = new Hashtable<Integer, int[]>();
		characterThumbnails.put(0, new int[]
		{ R.drawable.characters_garrett_1_thumb, R.drawable.characters_garrett_2_thumb,
				R.drawable.characters_garrett_3_thumb, R.drawable.characters_garrett_4_thumb,
				R.drawable.characters_garrett_5_thumb });
		characterThumbnails.put(1, new int[]
		{ R.drawable.characters_ariel_1_thumb, R.drawable.characters_ariel_3_thumb,
				R.drawable.characters_ariel_4_thumb, R.drawable.characters_ariel_5_thumb });
		characterThumbnails.put(2, new int[]
		{ R.drawable.characters_basso_1_thumb, R.drawable.characters_basso_2_thumb });
		characterThumbnails.put(3,
				new int[]
				{ R.drawable.characters_queenofbeggers_1_thumb, R.drawable.characters_queenofbeggers_2_thumb,
						R.drawable.characters_queenofbeggers_3_thumb });
		characterThumbnails.put(4,
				new int[]
				{ R.drawable.characters_orion_1_thumb, R.drawable.characters_orion_3_thumb,
						R.drawable.characters_orion_4_thumb });
		characterThumbnails.put(5,
				new int[]
				{ R.drawable.characters_nothcrestbaron_1_thumb, R.drawable.characters_nothcrestbaron_2_thumb,
						R.drawable.characters_nothcrestbaron_3_thumb, R.drawable.characters_nothcrestbaron_4_thumb,
						R.drawable.characters_nothcrestbaron_5_thumb });
		characterThumbnails.put(6,
				new int[]
				{ R.drawable.characters_takergeneral_1_thumb, R.drawable.characters_takergeneral_2_thumb,
						R.drawable.characters_takergeneral_3_thumb, R.drawable.characters_takergeneral_4_thumb,
						R.drawable.characters_takergeneral_5_thumb });
		characterThumbnails.put(7, new int[]
		{ R.drawable.characters_xiao_1_thumb, R.drawable.characters_xiao_2_thumb, R.drawable.characters_xiao_3_thumb });
	}

	/**
	 * Grows the panel from its current layout height toward expandedHeight. The target is first
	 * capped at the height the description text and thumbnail strip actually need, so a short
	 * description does not open into empty space.
	 */
	private void expandDetails()
	{
		if (!viewAnimated)
		{
			int height = llCharacterDescriptionPanel.getLayoutParams().height;
			int actualExpandedHeight = tvCharacterDescription.getLineCount() * tvCharacterDescription.getLineHeight()
					+ lvCharacterThumbnails.getHeight();
			// The cap overwrites expandedHeight itself, so later drags and midpoint snapping also
			// use the shorter bound until the next selection recomputes it.
			if (actualExpandedHeight < expandedHeight)
			{
				expandedHeight = actualExpandedHeight;
			}

			// Using the current height of the panel determine the animation duration
			int duration = (int) (((float) expandCollapseAnimationDuration * expandedHeight) / height);
			ExpandAnimation anim = new ExpandAnimation(llCharacterDescriptionPanel, duration, height, expandedHeight);

			llCharacterDescriptionPanel.startAnimation(anim);

			anim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					viewAnimated = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					viewAnimated = false;
					descriptionExpanded = true;

					// Allow scrolling of the character description text field
					tvCharacterDescription.setMovementMethod(new ScrollingMovementMethod());
				}
			});
		}
	}

	/**
	 * Shrinks the panel to collapsedHeight. If exactly one Runnable is passed, it is posted after
	 * the animation ends, which lets toggleList chain the list expansion.
	 */
	private void collapseDetails(int animDuration, Runnable... run)
	{
		if (!viewAnimated)
		{
			int height = llCharacterDescriptionPanel.getLayoutParams().height;
			// Duration scales with current height over target height: 200 ms from 1200 px to 672
			// px gives 200 * 1200 / 672 = 357 ms.
			int duration = (int) (((float) animDuration * height) / collapsedHeight);
			ExpandAnimation anim = new ExpandAnimation(llCharacterDescriptionPanel, duration, height, collapsedHeight);

			llCharacterDescriptionPanel.startAnimation(anim);

			anim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					viewAnimated = true;

					// Block scrolling of the character description text field during the animation
					tvCharacterDescription.setMovementMethod(null);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					descriptionExpanded = false;
					// Hides the list container too, and viewAnimated is cleared before the chained
					// runnable is queued, so an expandList posted here is not blocked.
					llList.setVisibility(View.GONE);
					viewAnimated = false;

					if (run != null && run.length == 1)
					{
						handler.post(run[0]);
					}
				}
			});
		}
	}

	/**
	 * Hides the header rows, details, banner and photo first, then animates llList from 0 up to
	 * the area below the header; listExpanded becomes true only when the animation ends.
	 */
	private void expandList()
	{
		if (!viewAnimated)
		{
			// Hide header
			llCharactersListHeader.setVisibility(View.GONE);
			llCharactersListHeader2.setVisibility(View.GONE);
			flDetails.setVisibility(View.GONE);
			rlIgnBanner.setVisibility(View.GONE);
			imCharacterPhoto.setVisibility(View.GONE);

			// For a 1920 px screen and a 168 px header, the list grows to 1752 px.
			int height = DisplayInfo.getScreenHeight() - header.getHeight();
			ExpandAnimation anim = new ExpandAnimation(llList, expandCollapseAnimationDuration, 0, height);

			llList.setVisibility(View.VISIBLE);
			llList.startAnimation(anim);

			anim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					viewAnimated = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					listExpanded = true;
					viewAnimated = false;
				}
			});
		}
	}

	/**
	 * Shrinks llList from its current layout height to 0, then posts the runnable that restores
	 * the details views. viewAnimated is cleared only inside that runnable, so input stays blocked
	 * until it runs.
	 */
	private void collapseList(int animDuration)
	{
		if (!viewAnimated)
		{
			Runnable run = new Runnable()
			{
				@Override
				public void run()
				{
					// Show headers, details panel and character photo
					flDetails.setVisibility(View.VISIBLE);
					// With nothing picked, only the headers, photo area and details frame come
					// back, without a description.
					if (characterSelectedIndex < 0)
					{
						tvCharacterDescription.setVisibility(View.GONE);
					}

					llCharactersListHeader.setVisibility(View.VISIBLE);
					llCharactersListHeader2.setVisibility(View.VISIBLE);
					imCharacterPhoto.setVisibility(View.VISIBLE);

					listExpanded = false;
					viewAnimated = false;
				}
			};
			int height = llList.getLayoutParams().height;
			ExpandAnimation anim = new ExpandAnimation(llList, animDuration, height, 0);
			llList.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					viewAnimated = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					handler.post(run);
				}
			});
		}
	}

	/**
	 * Opens or closes the list. When the description panel is open, the list expands only after
	 * the panel has finished collapsing, because expandList refuses to start while viewAnimated is
	 * still true.
	 */
	private void toggleList()
	{
		if (!viewAnimated)
		{
			if (listExpanded)
			{
				collapseList(expandCollapseAnimationDuration);
			}
			else
			{
				Runnable run = new Runnable()
				{
					@Override
					public void run()
					{
						expandList();
					}
				};
				// Expand the list only after the details have finished collapsing
				if (descriptionExpanded)
				{
					// 100 ms base, which collapseDetails then scales by the panel's current
					// height.
					collapseDetails(100, run);
				}
				else
				{
					expandList();
				}
			}
		}
	}

	// Character list item selection
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (listExpanded && !viewAnimated)
		{
			characterSelectedIndex = position;

			// Clear previous character items
			thumbListAdapter.clear();

			collapseList(10);
			tvCharacterDescription.setVisibility(View.VISIBLE);
			tvCharacterName.setText(characterNames[position]);
			tvCharacterDescription.setText(characterDescriptions[position]);
			imCharacterPhoto.setImageResource(characterMainImages[position]);

			loadAlbum(position);

			collapsedHeight = (int) (collapsedHeightRatio * DisplayInfo.getScreenHeight());
			// With a 1920 px screen, a 168 px header and a density of 3 (50 dp = 150 px),
			// expandedHeight = 1602 px.
			expandedHeight = DisplayInfo.getScreenHeight() - header.getHeight() - DisplayInfo.dpToPx(50);
			// Starts each character with the panel at its collapsed height, whatever state the
			// previous character left it in.
			llCharacterDescriptionPanel.getLayoutParams().height = collapsedHeight;
			llCharacterDescriptionPanel.requestLayout();

			viewState = ViewStates.details;
		}
	}

	/**
	 * Loads the album containing only Local Drawables
	 * 
	 * @param position
	 *            index of the selected character
	 */
	public void loadAlbum(int position)
	{
		// position must be a key of characterImages; for any other value Hashtable.get returns
		// null and reading its length throws NullPointerException.
		mAlbum = new PicasaAlbum();

		for (int i = 0; i < characterImages.get(position).length; i++)
		{
			PicasaAlbum.PicasaAlbumItem item = new PicasaAlbum.PicasaAlbumItem();

			PicasaAlbum.PicasaAlbumItem.Media media = new PicasaAlbum.PicasaAlbumItem.Media();
			PicasaAlbum.PicasaAlbumItem.Media.Image img = new PicasaAlbum.PicasaAlbumItem.Media.Image();

			img.resId = characterImages.get(position)[i];
			img.thumbId = characterThumbnails.get(position)[i];

			media.setImage(img);

			item.setMedia(media);

			item.setLocal(true);

			mAlbum.addItem(item);
		}
		updateCharacterPhotos(mAlbum);
		// Re-registers the thumbnail click listener on each load, replacing the previous one.
		setOnItemClickListeners();
	}

	/**
	 * Updates character photos
	 * 
	 * @param items
	 *            Album with character photos
	 */
	private void updateCharacterPhotos(PicasaAlbum items)
	{
		for (PicasaAlbum.PicasaAlbumItem item : items.getItems())
		{
			thumbListAdapter.add(item);
		}
		thumbListAdapter.notifyDataSetChanged();

		// Sizes the strip so each thumbnail takes a square of its height plus a 5 dp gap. For a
		// 240 px height at density 3 (80 dp), each item is dpToPx(85) = 255 px, so 4 items give 4
		// * 255 - 5 = 1015 px.
		int height = DisplayInfo.pxToDp(lvCharacterThumbnails.getLayoutParams().height);
		lvCharacterThumbnails.getLayoutParams().width = (items.getItems().size() * DisplayInfo.dpToPx(height + 5)) - 5;

		lvCharacterThumbnails.requestLayout();
	}

	/**
	 * Sets the click listener for the thumbnail items
	 */
	private void setOnItemClickListeners()
	{
		lvCharacterThumbnails.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id)
			{
				openItem(position);
			}
		});
	}

	/**
	 * Opens the full screen image viewer
	 * 
	 * @param position
	 *            index of the image to show
	 */
	private void openItem(int position)
	{
		// Passes the whole current album and the tapped index, so the viewer can page through
		// every image of this character.
		Intent intent = new Intent(this, ArtworkViewerActivity.class);
		intent.putExtra("album", mAlbum);
		intent.putExtra("index", position);
		intent.putExtra("title", getString(R.string.characterbmenu));
		startActivity(intent);
	}

	/**
	 * In details state it feeds touches to the gesture detector, and on an ACTION_UP the detector
	 * did not handle (such as the end of a slow drag) it snaps the panel to whichever bound is
	 * nearer. In list state it returns true without acting, so the panel swallows touches.
	 */
	private class DescriptionPanelTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			boolean handled = true;

			if (viewState == ViewStates.details)
			{
				final int action = MotionEventCompat.getActionMasked(motionEvent);

				handled = gestureDetector.onTouchEvent(motionEvent);

				if (!handled)
				{
					switch (action)
					{
					case MotionEvent.ACTION_UP:
					{
						// Improve snappiness based on current and threshold heights
						int height = llCharacterDescriptionPanel.getHeight();

						// Snaps by the midpoint: with collapsed 672 and expanded 1602 the
						// threshold is 465 px above collapsed, so a 1000 px panel (328 above)
						// collapses.
						if (height - collapsedHeight < (expandedHeight - collapsedHeight) / 2)
						{
							collapseDetails(expandCollapseAnimationDuration);
						}
						else
						{
							expandDetails();
						}

						break;
					}
					}
				}
			}

			return handled; // true consumes the event
		}
	}

	private class DescriptionPanelGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * A height change is applied only when two consecutive scroll steps point the same way,
		 * which ignores the first step after the finger reverses direction.
		 */
		private float lastDistanceY = 0;

		@SuppressLint("NewApi")
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// Returns false, so a double tap triggers no panel action.
			return false;
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			int height = llCharacterDescriptionPanel.getHeight();

			// distanceY is positive when the finger moves up, so dragging up grows the panel.
			int newHeight = height + (int) distanceY;
			// A step that would leave the collapsed to expanded range is dropped entirely and does
			// not update lastDistanceY.
			if (newHeight >= collapsedHeight && newHeight <= expandedHeight)
			{
				if ((distanceY > 0 && lastDistanceY > 0) || (distanceY < 0 && lastDistanceY < 0))
				{
					llCharacterDescriptionPanel.getLayoutParams().height = newHeight;
					llCharacterDescriptionPanel.requestLayout();
				}
				lastDistanceY = distanceY;
			}

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			int height = llCharacterDescriptionPanel.getHeight();

			// An upward fling faster than 500 px/s expands, a downward one collapses, and slower
			// flings fall back to the midpoint rule.
			if (velocityY < -expandCollapseVelocityThreshold)
			{
				expandDetails();
			}
			else if (velocityY > expandCollapseVelocityThreshold)
			{
				collapseDetails(expandCollapseAnimationDuration);
			}
			else
			{
				// Improve snappiness based on current and threshold heights
				if (height - collapsedHeight < (expandedHeight - collapsedHeight) / 2)
				{
					collapseDetails(expandCollapseAnimationDuration);
				}
				else
				{
					expandDetails();
				}
			}

			return true;
		}

		/**
		 * A confirmed single tap toggles the panel based on descriptionExpanded, which is false
		 * while the panel is animating or parked between bounds.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			if (descriptionExpanded)
			{
				collapseDetails(expandCollapseAnimationDuration);
			}
			else
			{
				expandDetails();
			}

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning true makes onTouch consume ACTION_DOWN, so the panel keeps receiving the
			// rest of the gesture.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// Returning true marks a tap's ACTION_UP as handled, so the touch listener does not
			// also snap the panel on a plain tap.
			return true;
		}
	}
}

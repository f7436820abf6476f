/*
 * Shows the artworks of one album as swipeable pages, one fragment per album item, starting at the
 * index passed in the launch intent. onCreate builds a custom action bar header, injects the
 * pager, fills it through the inner adapter and schedules the bar to hide after a delay. A flag
 * carried through the saved state limits the offline toast to one showing across recreation. The
 * share intent reads the image URL of whichever page is currently shown.
 */
package com.quanenia.thiefcompanionfree.artwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;

import utils.BaseActivity;
import utils.Utils;
import utils.connectivity.Connectivity;

public class ArtworkViewerActivity extends BaseActivity
{
    public static final String ALBUM = "album";
    public static final String INDEX = "index";
    public static final String TITLE = "title";
    private PicasaAlbum mAlbum;
    private ArtworkAdapter mArtworkAdapter;
    @InjectView(R.id.pager)
    ViewPager mPager;
    private Handler mHandler;
    public boolean mNoInternetWarningShown;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // create and apply custom action bar layout with Ajenson fonts
        getSupportActionBar().show();
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.black_100));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The header is inflated with no parent, so the layout params it needs are supplied when
        // it is set as the custom view below.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.viewers_header, null);
        Utils.setTypeFaceRecursively(header, ThiefApplication.getTypefaceAjenson());
        getSupportActionBar().setCustomView(header, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every other display option,
        // leaving just the custom header visible.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // view layout
        setContentView(R.layout.activity_artwork_viewer);
        // Must follow setContentView: the injector looks up the pager and back button in the
        // inflated layout and throws if either is missing, and mPager is used just below.
        Views.inject(this);

        // hide share and move preorder to the right
        if (getIntent().getStringExtra(TITLE)!=null)
        {
            View share = header.findViewById(R.id.share);
            if (share!=null)
            {
                share.setVisibility(View.GONE);
                View preOrder = header.findViewById(R.id.preorder);
                // The cast holds only while preorder's parent is a RelativeLayout; with share
                // gone, the right-alignment rule pins preorder to the parent's right edge.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) preOrder.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                preOrder.setLayoutParams(params);
            }
        }

        // retrieve state, if available
        if (savedInstanceState!=null && savedInstanceState.getBoolean("mNoInternetWarningShown"))
        	mNoInternetWarningShown = savedInstanceState.getBoolean("mNoInternetWarningShown");

        // retrieve intent extras to create adapter
        mAlbum = (PicasaAlbum) getIntent().getSerializableExtra(ALBUM);
        // A missing INDEX extra gives 0, the first page.
        int position = getIntent().getIntExtra(INDEX, 0);

        // The adapter reads the album's item list for both its count and its pages, so the album
        // extra has to be present.
        mArtworkAdapter = new ArtworkAdapter(getSupportFragmentManager(), mAlbum);
        mPager.setAdapter(mArtworkAdapter);
        // Keeps the views of up to two pages on each side of the current one alive, so short
        // swipes back and forth do not rebuild them.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(position);

        // start timer on actionbar hiding
        mHandler = new Handler();
        // Runs once after HEADER_HIDE_DELAY; the isShowing check makes it do nothing if the bar is
        // already hidden.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getSupportActionBar().isShowing())
                    getSupportActionBar().hide();
            }
        }, HEADER_HIDE_DELAY);

    	// Because the flag is written to the saved state, rotating while offline does not repeat
    	// the toast; a fresh launch starts with the flag false and may show it again.
    	if (!Connectivity.isConnected(this) && !mNoInternetWarningShown)
    	{
    		Toast.makeText(this, R.string.not_connected, Toast.LENGTH_LONG).show();
    		mNoInternetWarningShown = true;
    	}
    }

    @OnClick(value={R.id.back})
    public void onMenuItem( View view )
    {
        // Only the back button is bound to this method, so any other id falls through and does
        // nothing.
        switch (view.getId())
        {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public Intent getShareIntent()
    {
        // Uses the album item of the page shown now, so the shared link follows the user's swipes;
        // a null URL becomes an empty string in the message body.
        String imageUrl = mAlbum.getItems().get(mPager.getCurrentItem()).getMedia().getImage().getUrl();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareimage_emailsubject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareimage_emailbody, imageUrl==null?"":imageUrl));

        return shareIntent;
    }

    protected void onSaveInstanceState( Bundle outState )
    {
    	// onCreate copies this key back only when it is true, so a saved false simply leaves the
    	// field at its default false.
    	outState.putBoolean("mNoInternetWarningShown", mNoInternetWarningShown);
    	
    	super.onSaveInstanceState(outState);
    }


    /**
     * An inner (non-static) class, so getItem can pass the activity as the context to
     * Fragment.instantiate. Each page gets its own album item in a bundle under the "album_item"
     * key. FragmentPagerAdapter calls getItem only for positions that have no fragment in the
     * manager yet.
     */
    public class ArtworkAdapter extends FragmentPagerAdapter
    {
        private PicasaAlbum album;

        public ArtworkAdapter( FragmentManager fm, PicasaAlbum album )
        {
            super(fm);
            this.album = album;
        }

        @Override
        public Fragment getItem( int position )
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("album_item", album.getItems().get(position));
            return Fragment.instantiate(ArtworkViewerActivity.this, ArtworkItemFragment.class.getName(), bundle);
        }

        @Override
        public int getCount()
        {
            // An album with no items gives zero pages and an empty pager.
            return album.getItems().size();
        }
    }
}

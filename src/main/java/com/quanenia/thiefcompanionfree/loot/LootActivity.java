/*
 * Shows a zoomable background image under a custom action-bar header and, each time the screen
 * resumes, a centered popup whose text includes a localized release date. onCreate builds the
 * header, sets the layout and then injects the three annotated views that every later step depends
 * on. onResume defers showLockedItem with a post on mainLayout. The popup's dismiss listener hides
 * the mask that showLockedItem revealed, and onPause dismisses any popup that is still showing.
 * getShareIntent supplies a plain-text share message.
 */
package com.quanenia.thiefcompanionfree.loot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.localization.Localization;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import utils.BaseActivity;
import utils.DisplayInfo;
import utils.Utils;

public class LootActivity extends BaseActivity {

    /**
     * Null until the first showLockedItem call; afterwards it is checked to avoid stacking popups
     * and is dismissed in onPause.
     */
    private PopupWindow popupLocked;
    /**
     * These three fields are filled by Views.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.mainLayout) FrameLayout mainLayout;
    @InjectView(R.id.popup_mask) View popupMask;
    @InjectView(R.id.background) ImageViewTouch background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().show();

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.black_100));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set custom layout
        final ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.general_header, null);
        final TextView title = Views.findById(header, R.id.title);
        title.setText(getString(R.string.collectionsmenu));
        // Applies the typeface to the header's whole view tree, so the title set just above uses
        // it too.
        Utils.setTypeFaceRecursively(header,ThiefApplication.getTypefaceAjenson());
        getSupportActionBar().setCustomView(header, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // setDisplayOptions replaces every display option with this single flag, so only the
        // custom header is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        setContentView(R.layout.activity_loot);
        // Must follow setContentView: before it the ids are not in the view tree, and the injector
        // throws IllegalStateException.
        Views.inject(this);

        background.setOnTouchListener(new ImageTouchListener());

        // Keep the current display matrix of the background
        final Matrix matrix = background.getDisplayMatrix();

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;       // use original px values, avoid auto scaling
        // RGB_565 has no alpha channel, so any transparency in the drawable is dropped.
        opts.inPreferredConfig = Bitmap.Config.RGB_565; // just need RGB and save half of the memory

        // The current display matrix is passed back so the view keeps its state; the two floats
        // bound the zoom scale between 1.3 and 1.9.
        background.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loot_background, opts), matrix, 1.3f, 1.9f);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setHeaderGestureDetector(background);

        // Posting delays the popup until mainLayout's message queue runs, after the view is
        // attached to a window, which showAtLocation needs for its anchor.
        mainLayout.post(new Runnable() {
            @Override public void run() {
                showLockedItem();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also fires the dismiss listener, so the mask is hidden before the
        // activity leaves the foreground.
        if(popupLocked!=null && popupLocked.isShowing())
            popupLocked.dismiss();
    }

    @Override
    public Intent getShareIntent() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareapp_emailsubject));
        // The body string is formatted with the link string as its argument.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareapp_emailbody, getString(R.string.preorder_link)));
        return sendIntent;
    }

    private void showLockedItem() {

        // Guards against a second popup when onResume runs while one is still showing; a dismissed
        // popup is replaced by a new one.
        if((popupLocked==null || !popupLocked.isShowing())) {

            // The mask is shown before the popup, and only the dismiss listener hides it again.
            popupMask.setVisibility(View.VISIBLE);

            // The popup layout is inflated with no parent, so its root layout params are ignored
            // and the size is set explicitly below.
            final LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.popup_locked_feature, null);
            final TextView tvPopupDescription = (TextView)popupView.findViewById(R.id.description);

            tvPopupDescription.setText(getString(R.string.locked_items_message_android, Localization.getReleaseDate(this)));
            // The width is 400 dp converted to pixels for this display; the height wraps the
            // content.
            popupLocked = new PopupWindow(
                    popupView,
                    DisplayInfo.dpToPx(400),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            popupLocked.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    popupMask.setVisibility(View.GONE);
                }
            });
            popupLocked.setAnimationStyle(R.style.popupAnimation);
            final ViewGroup rootView = Views.findById(popupView, R.id.main);
            final TextView ok = Views.findById(rootView, R.id.ok);
            // The OK button dismisses the popup, which in turn runs the listener that hides the
            // mask.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    popupLocked.dismiss();
                }
            });
            Utils.setTypeFaceRecursively(rootView,ThiefApplication.getTypefaceAjenson());
            // Centered over mainLayout with no offset.
            popupLocked.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        }
    }

}

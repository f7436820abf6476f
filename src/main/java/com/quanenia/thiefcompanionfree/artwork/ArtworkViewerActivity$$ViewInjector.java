/*
 * Binds the viewer activity's views after its layout is set. It looks up the pager and the back
 * button in the given source and stores the pager on the target. Back-button clicks go to the
 * target's onMenuItem, and reset clears the stored pager.
 */
package com.quanenia.thiefcompanionfree.artwork;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

// Generated code from Butter Knife. Do not modify!
public class ArtworkViewerActivity$$ViewInjector {
  /**
   * A null lookup for either view throws, so both must exist in the layout; the pager field is
   * assigned before the back button's click listener is attached.
   */
  public static void inject(Views.Finder finder, final ArtworkViewerActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099721' for field 'mPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099820' for method 'onMenuItem' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onMenuItem(v);
        }
      });
  }

  public static void reset(ArtworkViewerActivity target) {
    target.mPager = null;
  }
}

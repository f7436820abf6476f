/*
 * Binds the three views LootActivity's layout must contain to that activity's fields, and clears
 * them again. inject looks up each id in source through the finder and casts the view to its
 * field's type. If a view is absent it throws IllegalStateException naming the id and the field,
 * so the layout must already be set when inject runs. reset sets all three fields back to null.
 */
package com.quanenia.thiefcompanionfree.loot;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class LootActivity$$ViewInjector {
  /**
   * Fields are assigned in order, so a view missing later on throws after the earlier fields have
   * already been set.
   */
  public static void inject(Views.Finder finder, final com.quanenia.thiefcompanionfree.loot.LootActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.mainLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 
         R.id.mainLayout + "' for field 'mainLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mainLayout = (FrameLayout) view;
    view = finder.findById(source, R.id.popup_mask);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 
         R.id.popup_mask + "' for field 'popupMask' was not found. If this field binding is optional add '@Optional'.");
    }
    target.popupMask = view;
    view = finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + 
         R.id.background + "' for field 'background' was not found. If this field binding is optional add '@Optional'.");
    }
    target.background = (ImageViewTouch) view;
  }

  public static void reset(com.quanenia.thiefcompanionfree.loot.LootActivity target) {
    target.mainLayout = null;
    target.popupMask = null;
    target.background = null;
  }
}

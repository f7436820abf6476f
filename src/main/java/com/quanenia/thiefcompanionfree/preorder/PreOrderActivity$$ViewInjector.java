/*
 * Binds the views of PreOrderActivity's layout to its annotated fields and wires the order
 * button's click to its handler. inject looks up each id through the finder in the given source,
 * throws IllegalStateException when a view is missing, casts it to the field's type and assigns
 * it; reset sets the same eight fields back to null. inject can only succeed once the layout
 * holding these ids is in place, so it runs after setContentView.
 */
package com.quanenia.thiefcompanionfree.preorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

public class PreOrderActivity$$ViewInjector {
  /**
   * Assigns the target's fields directly, so they have to stay non-private and in this package; a
   * view of the wrong type under an id fails at the cast with ClassCastException.
   */
  public static void inject(final Views.Finder finder, final PreOrderActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099767' for field 'btnOrder' was not found. If this field binding is optional add '@Optional'.");
    }
    target.btnOrder = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099767' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener goes on the same view object just stored in btnOrder and forwards to
    // onHideoutItem, which receives the button itself as v.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onHideoutItem(v);
        }
      });
    // The local view variable is reused for each later lookup; each block depends only on its own
    // findById result.
    view = finder.findById(source, R.id.pre_order_bullets);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099763' for field 'llPreOrderBullets' was not found. If this field binding is optional add '@Optional'.");
    }
    target.llPreOrderBullets = (LinearLayout) view;
    view = finder.findById(source, R.id.content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099759' for field 'llContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.llContent = (LinearLayout) view;
    view = finder.findById(source, R.id.logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099761' for field 'ivLogo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.ivLogo = (ImageView) view;
    view = finder.findById(source, R.id.navigation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099756' for field 'rlNavigation' was not found. If this field binding is optional add '@Optional'.");
    }
    target.rlNavigation = (RelativeLayout) view;
    view = finder.findById(source, R.id.preorder_message);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099762' for field 'tvPreOrderMessage' was not found. If this field binding is optional add '@Optional'.");
    }
    target.tvPreOrderMessage = (TextView) view;
    view = finder.findById(source, R.id.preorder_releasedate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099770' for field 'tvPreOrderReleaseDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.tvPreOrderReleaseDate = (TextView) view;
    view = finder.findById(source, R.id.logo_gamestop_exclusive);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099769' for field 'ivLogoGamestopExclusive' was not found. If this field binding is optional add '@Optional'.");
    }
    target.ivLogoGamestopExclusive = (ImageView) view;
  }

  /**
   * Clears every injected reference so the target no longer holds the views.
   */
  public static void reset(PreOrderActivity target) {
    target.btnOrder = null;
    target.llPreOrderBullets = null;
    target.llContent = null;
    target.ivLogo = null;
    target.rlNavigation = null;
    target.tvPreOrderMessage = null;
    target.tvPreOrderReleaseDate = null;
    target.ivLogoGamestopExclusive = null;
  }
}

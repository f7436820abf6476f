/*
 * Binds ArtworkActivity's view fields and click handlers from a view source. inject looks up each
 * id through the finder and throws IllegalStateException as soon as a required view is missing, so
 * later fields stay unset. Each found view is cast to its field's type and stored, then the
 * screenshots and conceptArt buttons are wired to target.selectAlbum. reset clears the stored view
 * fields again.
 */
package com.quanenia.thiefcompanionfree.artwork;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

import it.sephiroth.android.library.widget.HListView;

public class ArtworkActivity$$ViewInjector {
  /**
   * The target is final so the anonymous click listeners can capture it. Every lookup reuses the
   * one view variable, and a view of the wrong type fails on its cast with ClassCastException
   * rather than the state exception.
   */
  public static void inject(Views.Finder finder, final com.quanenia.thiefcompanionfree.artwork.ArtworkActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099695' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.submenu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099715' for field 'submenu' was not found. If this field binding is optional add '@Optional'.");
    }
    target.submenu = (ViewGroup) view;
    view = finder.findById(source, R.id.contentTop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099717' for field 'lvTop' was not found. If this field binding is optional add '@Optional'.");
    }
    target.lvTop = (HListView) view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099716' for field 'header' was not found. If this field binding is optional add '@Optional'.");
    }
    target.header = (ViewGroup) view;
    view = finder.findById(source, R.id.backgroundList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099713' for field 'lvBackground' was not found. If this field binding is optional add '@Optional'.");
    }
    target.lvBackground = (HListView) view;
    view = finder.findById(source, R.id.contentBottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099718' for field 'lvBottom' was not found. If this field binding is optional add '@Optional'.");
    }
    target.lvBottom = (HListView) view;
    view = finder.findById(source, R.id.screenshots);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099719' for method 'selectAlbum' was not found. If this method binding is optional add '@Optional'.");
    }
    // Both buttons share one handler, and selectAlbum tells them apart by the clicked view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.selectAlbum(clickedView);
        }
      });
    view = finder.findById(source, R.id.conceptArt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099720' for method 'selectAlbum' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView) {
          target.selectAlbum(clickedView);
        }
      });
  }

  /**
   * Nulls only the six view fields; the click listeners set in inject stay on their views.
   */
  public static void reset(com.quanenia.thiefcompanionfree.artwork.ArtworkActivity target) {
    target.title = null;
    target.submenu = null;
    target.lvTop = null;
    target.header = null;
    target.lvBackground = null;
    target.lvBottom = null;
  }
}

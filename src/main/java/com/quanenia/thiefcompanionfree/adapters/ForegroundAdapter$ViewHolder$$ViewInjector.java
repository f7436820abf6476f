/*
 * Binds ForegroundAdapter.ViewHolder fields to views inside a row. inject looks up thumb, title,
 * newItem and overlay in that order through the finder, throws IllegalStateException as soon as
 * one id is not found, and casts each found view to the field's type; reset sets all four fields
 * back to null.
 */
package com.quanenia.thiefcompanionfree.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

public class ForegroundAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final ForegroundAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.thumb);
    // Binding stops at the first missing view, so fields after it keep their earlier values.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099799' for field 'thumb' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast throws ClassCastException if the layout has a view that is not an ImageView under
    // this id.
    target.thumb = (ImageView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099695' for field 'title' was not found. If this field binding is optional add '@Optional'.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.newItem);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099807' for field 'newItem' was not found. If this field binding is optional add '@Optional'.");
    }
    target.newItem = (ImageView) view;
    view = finder.findById(source, R.id.overlay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099805' for field 'overlay' was not found. If this field binding is optional add '@Optional'.");
    }
    target.overlay = (ImageView) view;
  }

  public static void reset(ForegroundAdapter.ViewHolder target) {
    target.thumb = null;
    target.title = null;
    target.newItem = null;
    target.overlay = null;
  }
}

/*
 * Binds the views of a CharactersActivity layout into the activity's fields and attaches its
 * header click handlers. inject looks up each id through the finder in source, casts the view to
 * the field's type and assigns it, throwing IllegalStateException for any missing view. Three of
 * the views (title, listview_header2 and listview_header) also get an OnClickListener that
 * forwards to target.onCharacterListItem. reset nulls the same fourteen fields, so inject must run
 * again before the activity touches them.
 */
package com.quanenia.thiefcompanionfree.characters;

import android.view.View;

import butterknife.Views;

import com.quanenia.thiefcompanionfree.R;

public class CharactersActivity$$ViewInjector {
  /**
   * The finder hides whether source is an activity or a view; the layout must already be inflated
   * in source, or every lookup fails. The first missing id throws and stops binding, so fields
   * bound earlier stay set while later ones stay null; a view of the wrong type fails at its cast
   * with ClassCastException.
   */
  public static void inject(Views.Finder finder, final CharactersActivity target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.thumbnails);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099732"
          + "' for field 'lvCharacterThumbnails' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      // The library's horizontal list type; the layout's thumbnails view has to be exactly this
      // class or a subclass.
      target.lvCharacterThumbnails = (it.sephiroth.android.library.widget.HListView) view;
    }
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099695"
          + "' for field 'title' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.title = (android.widget.TextView) view;
    }
    // This check guards the method binding on the title view that was just assigned to the field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099695"
          + "' for method 'onCharacterListItem' was not found. If this method binding is optional"
          + " add '@Optional'.");
    }
    // The click forwards the clicked view to onCharacterListItem, which switches on its id to
    // decide what to do.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onCharacterListItem(v);
        }
      }
      );
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099730"
          + "' for field 'llCharacterDescriptionPanel' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.llCharacterDescriptionPanel = (android.widget.LinearLayout) view;
    }
    view = finder.findById(source, R.id.photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099729"
          + "' for field 'imCharacterPhoto' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.imCharacterPhoto = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099723"
          + "' for field 'llList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.llList = (android.widget.LinearLayout) view;
    }
    view = finder.findById(source, R.id.details);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099726"
          + "' for field 'flDetails' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.flDetails = (android.widget.FrameLayout) view;
    }
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099733"
          + "' for field 'tvCharacterDescription' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.tvCharacterDescription = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.listview_header2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099727"
          + "' for field 'llCharactersListHeader2' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.llCharactersListHeader2 = (android.widget.LinearLayout) view;
    }
    // Method-binding check for the second list header, the view just stored in
    // llCharactersListHeader2.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099727"
          + "' for method 'onCharacterListItem' was not found. If this method binding is optional"
          + " add '@Optional'.");
    }
    // Same forwarding listener as on the title, so tapping this header also reaches
    // onCharacterListItem.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onCharacterListItem(v);
        }
      }
      );
    view = finder.findById(source, R.id.listview_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099722"
          + "' for field 'llCharactersListHeader' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.llCharactersListHeader = (android.widget.LinearLayout) view;
    }
    // Method-binding check for the first list header, the view just stored in
    // llCharactersListHeader.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099722"
          + "' for method 'onCharacterListItem' was not found. If this method binding is optional"
          + " add '@Optional'.");
    }
    // Third forwarding listener; all three bound views share onCharacterListItem as their handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onCharacterListItem(v);
        }
      }
      );
    view = finder.findById(source, R.id.ign);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099734"
          + "' for field 'rlIgnBanner' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.rlIgnBanner = (android.widget.RelativeLayout) view;
    }
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099716"
          + "' for field 'header' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.header = (android.view.ViewGroup) view;
    }
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099731"
          + "' for field 'tvCharacterName' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.tvCharacterName = (android.widget.TextView) view;
    }
    view = finder.findById(source, R.id.listview_footer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099724"
          + "' for field 'llCharactersListFooter' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.llCharactersListFooter = (android.widget.LinearLayout) view;
    }
    view = finder.findById(source, R.id.listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099725"
          + "' for field 'lvCharactersList' was not found. If this field binding is optional"
          + " add '@Optional'.");
    } else {
      target.lvCharactersList = (android.widget.ListView) view;
    }
  }

  /**
   * Clears exactly the fourteen fields inject assigns. The click listeners set on the views are
   * not removed here; only the activity's references are dropped.
   */
  public static void reset(CharactersActivity target) {
    target.lvCharacterThumbnails = null;
    target.title = null;
    target.llCharacterDescriptionPanel = null;
    target.imCharacterPhoto = null;
    target.llList = null;
    target.flDetails = null;
    target.tvCharacterDescription = null;
    target.llCharactersListHeader2 = null;
    target.llCharactersListHeader = null;
    target.rlIgnBanner = null;
    target.header = null;
    target.tvCharacterName = null;
    target.llCharactersListFooter = null;
    target.lvCharactersList = null;
  }
}

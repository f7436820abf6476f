/*
 * Binds each view of the hideout layout to its field on HideOutActivity and wires its click
 * handling, and can clear those fields again. inject asks the supplied Views.Finder to resolve
 * each id against source, casts the result to the field's declared type and stores it on target.
 * For clickable views it also attaches a listener that forwards the tap to a method on target.
 * Every lookup is required: a missing view throws IllegalStateException at once, so fields and
 * listeners handled before it stay set and the rest stay untouched. reset nulls the view fields
 * but leaves every listener in place.
 */
package com.quanenia.thiefcompanionfree;

import android.view.View;

import butterknife.Views;

/**
 * Has only static methods and keeps no state of its own, so all binding results live in the
 * target's fields and in the listeners set on the views.
 */
public class HideOutActivity$$ViewInjector {
  /**
   * Must run after the target's layout is in place, because every id below is required and an
   * absent one aborts the call. Each listener holds the final target, so later clicks always reach
   * this activity instance.
   */
  public static void inject(Views.Finder finder, final HideOutActivity target, Object source) {
    View view;
    // The same steps repeat for every id below: look up, throw if absent, otherwise cast and
    // store. A view of a different class fails at the cast with ClassCastException rather than the
    // IllegalStateException.
    view = finder.findById(source, R.id.multi_logos_bottom_img1);
    if (view == null) {
      // The message names the field so a layout mismatch can be traced. Nothing bound earlier in
      // this call is undone before the throw.
      throw new IllegalStateException("Required view with id '2131099785' for field 'ivMultiLogoBottomImg1' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivMultiLogoBottomImg1 = (android.widget.ImageView) view;
    }
    // One local variable is reused for every lookup. Nothing carries from one block to the next
    // except what has already been written to target.
    view = finder.findById(source, R.id.soundtrack);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099747' for field 'soundtrack' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // A container like this is stored first and only then given its listener, so the field is
      // set even if wiring fails afterwards.
      target.soundtrack = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099747' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        // Each view gets its own anonymous listener. It passes the clicked View through unchanged,
        // and onHideoutItem then tells the grid items apart only by that view's id.
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.artwork);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099741' for field 'artwork' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // artwork routes to the same handler as soundtrack; the target method switches on the view
      // id to pick what to open.
      target.artwork = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099741' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.single_logo_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099780' for field 'ivSingleLogoImg' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivSingleLogoImg = (android.widget.ImageView) view;
    }
    // Stored as a plain View, so any view class used for this id in the layout passes the cast.
    view = finder.findById(source, R.id.hideout_foreground);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099739' for field 'hideoutForeground' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // This listener calls onForegroundBg with no argument, so the clicked view is dropped.
      // Setting a click listener also makes the view clickable, so taps on it are consumed by this
      // view.
      target.hideoutForeground = (android.view.View) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099739' for method 'onForegroundBg' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onForegroundBg();
            }
          });
      }
    }
    // Cast to the parallax library's layout type; the activity later reads its width and sets its
    // parallax offset on it, so a view of another class here fails at the cast.
    view = finder.findById(source, R.id.parallax_scroll_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099736' for field 'parallaxScrollView' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.parallaxScrollView = (com.nz.parallaxlayout.ParallaxLayout) view;
    }
    // The three bottom logo images are bound out of numeric order. Order matters only for which
    // fields are already set when a later lookup throws.
    view = finder.findById(source, R.id.multi_logos_bottom_img3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099786' for field 'ivMultiLogoBottomImg3' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivMultiLogoBottomImg3 = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.gamestats);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099749' for field 'gamestats' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.gamestats = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099749' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.merchandise);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099750' for field 'merchandise' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.merchandise = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099750' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.miniart);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099748' for field 'miniart' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.miniart = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099748' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.characters);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099743' for field 'characters' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.characters = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099743' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    // ivAnimation is the ImageView that the activity later fills with the enter background and
    // then with each transition frame.
    view = finder.findById(source, R.id.animation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099773' for field 'ivAnimation' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivAnimation = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.smoke);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099738' for field 'smoke' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.smoke = (android.widget.ImageView) view;
    }
    // The overlay text is both stored and made to start the enter transition.
    view = finder.findById(source, R.id.overlay_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099791' for field 'tvEnter' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // Stored as tvEnter and also wired to enterTheHideOutClick; the overlay logo bound near the
      // end shares that method, so either tap starts the same transition.
      target.tvEnter = (android.widget.TextView) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099791' for method 'enterTheHideOutClick' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.enterTheHideOutClick();
            }
          });
      }
    }
    view = finder.findById(source, R.id.enter_overlay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099788' for field 'llOverlay' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.llOverlay = (android.widget.LinearLayout) view;
    }
    // Cast to VideoView because the activity calls stopPlayback, setVideoURI and its listeners on
    // this field.
    view = finder.findById(source, R.id.video);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099787' for field 'videoView' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.videoView = (android.widget.VideoView) view;
    }
    view = finder.findById(source, R.id.dual_logos_hotizontal_img1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099776' for field 'ivDualLogosImg1' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivDualLogosImg1 = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.splashscreen);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099772' for field 'flSplashScreen' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // The whole splash frame is the tap target for skipping intro steps, so a tap anywhere on it
      // that no child consumes reaches skipIntroScreen.
      target.flSplashScreen = (android.widget.FrameLayout) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099772' for method 'skipIntroScreen' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.skipIntroScreen();
            }
          });
      }
    }
    // comicbooks shares the grid handler; which ones open a screen and which show the locked popup
    // is decided by id in onHideoutItem.
    view = finder.findById(source, R.id.comicbooks);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099745' for field 'comicbooks' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.comicbooks = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099745' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.multi_logos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099781' for field 'llMultiLogo' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.llMultiLogo = (android.widget.LinearLayout) view;
    }
    view = finder.findById(source, R.id.multi_logos_top_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099783' for field 'ivMultiLogoTopImg' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivMultiLogoTopImg = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.videos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099740' for field 'videos' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.videos = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099740' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.single_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099778' for field 'rlSingleLogo' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.rlSingleLogo = (android.widget.RelativeLayout) view;
    }
    // ad gets no listener here. The activity puts its click handling on the ad's child image each
    // time a new ad is loaded.
    view = finder.findById(source, R.id.ad);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099752' for field 'ad' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ad = (android.view.ViewGroup) view;
    }
    view = finder.findById(source, R.id.foreground);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099714' for field 'foreground' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // Stored as the library's observable scroll view because the activity calls
      // getExpandedMeasuredWidth on it.
      target.foreground = (com.nz.parallaxlayout.ObservableHorizontalScrollView) view;
    }
    // popupMask gets no listener; the activity only switches its visibility as popups open and
    // close.
    view = finder.findById(source, R.id.popup_mask);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099753' for field 'popupMask' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.popupMask = (android.view.View) view;
    }
    // mainLayout is the anchor the activity uses when it shows both popup windows.
    view = finder.findById(source, R.id.mainLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099712' for field 'mainLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.mainLayout = (android.view.ViewGroup) view;
    }
    view = finder.findById(source, R.id.loot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099742' for field 'loot' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      // loot is stored as a plain View yet routed to onMenuItem, the handler it shares with
      // settings and preorder; onMenuItem picks the action by id.
      target.loot = (android.view.View) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099742' for method 'onMenuItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onMenuItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.gamestop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099751' for field 'gamestop' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.gamestop = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099751' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        // gamestop uses the grid handler as well, even though its thumbnail is set up by
        // setPartnerItem.
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099716' for field 'header' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.header = (android.view.ViewGroup) view;
    }
    // bgImage is read for its drawable's intrinsic size when the activity computes the parallax
    // offset.
    view = finder.findById(source, R.id.hideout_bg_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099737' for field 'bgImage' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.bgImage = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.dual_logos_horizontal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099774' for field 'rlDualLogosHorizontal' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.rlDualLogosHorizontal = (android.widget.RelativeLayout) view;
    }
    view = finder.findById(source, R.id.multi_logos_bottom_img2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099784' for field 'ivMultiLogoBottomImg2' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivMultiLogoBottomImg2 = (android.widget.ImageView) view;
    }
    view = finder.findById(source, R.id.wiki);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099746' for field 'wiki' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.wiki = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099746' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.maps);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099744' for field 'maps' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.maps = (android.view.ViewGroup) view;
      if (view == null) {
        throw new IllegalStateException("Required view with id '2131099744' for method 'onHideoutItem' was not found. If this method binding is optional add '@Optional'.");
      }
      else {
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override public void onClick(
              android.view.View clicked
            ) {
              target.onHideoutItem(clicked);
            }
          });
      }
    }
    view = finder.findById(source, R.id.dual_logos_hotizontal_img2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099777' for field 'ivDualLogosImg2' was not found. If this field binding is optional add '@Optional'.");
    }
    else {
      target.ivDualLogosImg2 = (android.widget.ImageView) view;
    }
    // settings has no field, so only its listener is wired and reset has nothing to clear for it.
    view = finder.findById(source, R.id.settings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099802' for method 'onMenuItem' was not found. If this method binding is optional add '@Optional'.");
    }
    else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View clicked
          ) {
            target.onMenuItem(clicked);
          }
        });
    }
    // Likewise bound only for clicks; onMenuItem tells it apart from loot and settings by its id.
    view = finder.findById(source, R.id.preorder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099803' for method 'onMenuItem' was not found. If this method binding is optional add '@Optional'.");
    }
    else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View clicked
          ) {
            target.onMenuItem(clicked);
          }
        });
    }
    // Bound only for clicks, to the same method as the overlay text.
    view = finder.findById(source, R.id.overlay_logo_loot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099792' for method 'enterTheHideOutClick' was not found. If this method binding is optional add '@Optional'.");
    }
    else {
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View clicked
          ) {
            target.enterTheHideOutClick();
          }
        });
    }
  }

  /**
   * Clears exactly the fields that inject assigns; views bound only for clicks have no field here.
   * Listeners are left on the views, and since each holds target, a view that outlives this call
   * still forwards its clicks to it.
   */
  public static void reset(HideOutActivity target) {
    target.ivMultiLogoBottomImg1 = null;
    target.soundtrack = null;
    target.artwork = null;
    target.ivSingleLogoImg = null;
    target.hideoutForeground = null;
    target.parallaxScrollView = null;
    target.ivMultiLogoBottomImg3 = null;
    target.gamestats = null;
    target.merchandise = null;
    target.miniart = null;
    target.characters = null;
    target.ivAnimation = null;
    target.smoke = null;
    target.tvEnter = null;
    target.llOverlay = null;
    target.videoView = null;
    target.ivDualLogosImg1 = null;
    target.flSplashScreen = null;
    target.comicbooks = null;
    target.llMultiLogo = null;
    target.ivMultiLogoTopImg = null;
    target.videos = null;
    target.rlSingleLogo = null;
    target.ad = null;
    target.foreground = null;
    target.popupMask = null;
    target.mainLayout = null;
    target.loot = null;
    target.gamestop = null;
    target.header = null;
    target.bgImage = null;
    target.rlDualLogosHorizontal = null;
    target.ivMultiLogoBottomImg2 = null;
    target.wiki = null;
    target.maps = null;
    target.ivDualLogosImg2 = null;
  }
}

/*
 * Binds the tab bar's views: thirteen children, namely five LinearLayouts, four ImageViews and
 * four TextViews. Unlike the other bindings, inflate requires a parent, adds the layout's views
 * into it, and binds the parent itself. As a result, getRoot returns the caller's container, not a
 * view created from the layout. bind finds every child by ID in a fixed order and throws, naming
 * the first one missing.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class TabBarItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout channelsLayout;

  @NonNull
  public final LinearLayout concertsLayout;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout liveLayout;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final ImageView tabChannels;

  @NonNull
  public final ImageView tabConcerts;

  @NonNull
  public final ImageView tabContact;

  @NonNull
  public final ImageView tabLive;

  @NonNull
  public final TextView textViewChannels;

  @NonNull
  public final TextView textViewConcerts;

  @NonNull
  public final TextView textViewContact;

  @NonNull
  public final TextView textViewLive;

  private TabBarItemBinding(@NonNull View rootView, @NonNull LinearLayout channelsLayout,
      @NonNull LinearLayout concertsLayout, @NonNull LinearLayout contactLayout,
      @NonNull LinearLayout liveLayout, @NonNull LinearLayout tabBar, @NonNull ImageView tabChannels,
      @NonNull ImageView tabConcerts, @NonNull ImageView tabContact, @NonNull ImageView tabLive,
      @NonNull TextView textViewChannels, @NonNull TextView textViewConcerts,
      @NonNull TextView textViewContact, @NonNull TextView textViewLive) {
    this.rootView = rootView;
    this.channelsLayout = channelsLayout;
    this.concertsLayout = concertsLayout;
    this.contactLayout = contactLayout;
    this.liveLayout = liveLayout;
    this.tabBar = tabBar;
    this.tabChannels = tabChannels;
    this.tabConcerts = tabConcerts;
    this.tabContact = tabContact;
    this.tabLive = tabLive;
    this.textViewChannels = textViewChannels;
    this.textViewConcerts = textViewConcerts;
    this.textViewContact = textViewContact;
    this.textViewLive = textViewLive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory: the views are placed into it and it becomes the root of the binding.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the inflated views to parent, so no
    // separate addView call is needed.
    inflater.inflate(R.layout.tab_bar_item, parent);
    // Binding the parent rather than the returned view makes the lookups search the container that
    // now holds the tab views.
    return bind(parent);
  }

  @NonNull
  public static TabBarItemBinding bind(@NonNull View rootView) {
    // Written before each lookup, so a break leaves the ID of the first missing view for the
    // message below.
    int id;
    missingId: {
      // Lookups stop at the first null: if both liveLayout and textViewLive are absent, only
      // liveLayout is reported.
      id = R.id.channelsLayout;
      LinearLayout channelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelsLayout == null) {
        break missingId;
      }

      id = R.id.concertsLayout;
      LinearLayout concertsLayout = ViewBindings.findChildViewById(rootView, id);
      if (concertsLayout == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.liveLayout;
      LinearLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveLayout == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tab_channels;
      ImageView tabChannels = ViewBindings.findChildViewById(rootView, id);
      if (tabChannels == null) {
        break missingId;
      }

      id = R.id.tab_concerts;
      ImageView tabConcerts = ViewBindings.findChildViewById(rootView, id);
      if (tabConcerts == null) {
        break missingId;
      }

      id = R.id.tab_contact;
      ImageView tabContact = ViewBindings.findChildViewById(rootView, id);
      if (tabContact == null) {
        break missingId;
      }

      id = R.id.tab_live;
      ImageView tabLive = ViewBindings.findChildViewById(rootView, id);
      if (tabLive == null) {
        break missingId;
      }

      id = R.id.textViewChannels;
      TextView textViewChannels = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannels == null) {
        break missingId;
      }

      id = R.id.textViewConcerts;
      TextView textViewConcerts = ViewBindings.findChildViewById(rootView, id);
      if (textViewConcerts == null) {
        break missingId;
      }

      id = R.id.textViewContact;
      TextView textViewContact = ViewBindings.findChildViewById(rootView, id);
      if (textViewContact == null) {
        break missingId;
      }

      id = R.id.textViewLive;
      TextView textViewLive = ViewBindings.findChildViewById(rootView, id);
      if (textViewLive == null) {
        break missingId;
      }

      // No cast is made here, so any container type works as the root, provided all thirteen
      // children were found under it.
      return new TabBarItemBinding(rootView, channelsLayout, concertsLayout, contactLayout,
          liveLayout, tabBar, tabChannels, tabConcerts, tabContact, tabLive, textViewChannels,
          textViewConcerts, textViewContact, textViewLive);
    }
    // For a missing tabBar, this gives e.g. "com.evrelor.bravo:id/tabBar".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the resource name is used so the message names the view rather
    // than a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the contacts screen's views, so callers reach them without repeated
 * lookups. inflate builds the view tree from the fragment_contacts layout, optionally adds it to a
 * parent, and passes the root to bind. bind looks up nineteen child views by ID. It then either
 * builds the holder or throws, naming the first ID it could not find. Every field is set once in
 * the private constructor and never reassigned.
 */
package com.evrelor.bravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrelor.bravo.R;

public final class FragmentContactsBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to RelativeLayout, so a root of any
   * other type fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView contactBravo;

  @NonNull
  public final ImageButton facebook;

  @NonNull
  public final TextView heading1;

  @NonNull
  public final TextView heading2;

  @NonNull
  public final TextView heading3;

  @NonNull
  public final TextView heading5;

  @NonNull
  public final TextView heading6;

  @NonNull
  public final ImageButton instagrem;

  @NonNull
  public final ImageButton linkedin;

  @NonNull
  public final ImageButton rss;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final ImageButton tiktok;

  @NonNull
  public final ImageButton viber;

  @NonNull
  public final ImageButton youtube;

  /**
   * Private, so instances come only from bind, which passes views that were all found under the
   * same root.
   */
  private FragmentContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView contactBravo, @NonNull ImageButton facebook, @NonNull TextView heading1,
      @NonNull TextView heading2, @NonNull TextView heading3, @NonNull TextView heading5,
      @NonNull TextView heading6, @NonNull ImageButton instagrem, @NonNull ImageButton linkedin,
      @NonNull ImageButton rss, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull ImageButton tiktok, @NonNull ImageButton viber,
      @NonNull ImageButton youtube) {
    this.rootView = rootView;
    this.contactBravo = contactBravo;
    this.facebook = facebook;
    this.heading1 = heading1;
    this.heading2 = heading2;
    this.heading3 = heading3;
    this.heading5 = heading5;
    this.heading6 = heading6;
    this.instagrem = instagrem;
    this.linkedin = linkedin;
    this.rss = rss;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.tiktok = tiktok;
    this.viber = viber;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without adding the root;
    // adding happens just below and only on request, so the root is not added twice.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // Each step writes id before its lookup, so when a lookup returns null and breaks out of the
    // labeled block, id still holds that view's ID for the message below.
    int id;
    missingId: {
      // Checks run in field order and stop at the first miss: if both facebook and text1 are
      // absent, only facebook is reported.
      id = R.id.contact_bravo;
      ImageView contactBravo = ViewBindings.findChildViewById(rootView, id);
      if (contactBravo == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.heading1;
      TextView heading1 = ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      id = R.id.heading2;
      TextView heading2 = ViewBindings.findChildViewById(rootView, id);
      if (heading2 == null) {
        break missingId;
      }

      id = R.id.heading3;
      TextView heading3 = ViewBindings.findChildViewById(rootView, id);
      if (heading3 == null) {
        break missingId;
      }

      id = R.id.heading5;
      TextView heading5 = ViewBindings.findChildViewById(rootView, id);
      if (heading5 == null) {
        break missingId;
      }

      id = R.id.heading6;
      TextView heading6 = ViewBindings.findChildViewById(rootView, id);
      if (heading6 == null) {
        break missingId;
      }

      id = R.id.instagrem;
      ImageButton instagrem = ViewBindings.findChildViewById(rootView, id);
      if (instagrem == null) {
        break missingId;
      }

      id = R.id.linkedin;
      ImageButton linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.rss;
      ImageButton rss = ViewBindings.findChildViewById(rootView, id);
      if (rss == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.tiktok;
      ImageButton tiktok = ViewBindings.findChildViewById(rootView, id);
      if (tiktok == null) {
        break missingId;
      }

      id = R.id.viber;
      ImageButton viber = ViewBindings.findChildViewById(rootView, id);
      if (viber == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageButton youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      // The lookups do not check the root's own type; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentContactsBinding((RelativeLayout) rootView, contactBravo, facebook,
          heading1, heading2, heading3, heading5, heading6, instagrem, linkedin, rss, text1, text2,
          text3, text4, text5, text6, tiktok, viber, youtube);
    }
    // getResourceName gives the full "package:type/name" form, e.g.
    // "com.evrelor.bravo:id/facebook". It throws Resources.NotFoundException if id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message carries the readable resource name instead of the
    // raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated bottom_sheet_azs_point view and exposes its six child views as final fields.
 * Both inflate overloads end in bind, which looks each child up by id below the root. Only bind
 * calls the private constructor, so a binding exists only when every lookup found a view;
 * otherwise bind throws, naming the first id that was not found.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

/**
 * Binds bottom_sheet_azs_point, the content of the fuel station sheet: name, address, the
 * station's html and the share, copy and close buttons. All of these are required.
 */
public final class BottomSheetAzsPointBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageButton copy;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final WebView webView;

  private BottomSheetAzsPointBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageButton close, @NonNull ImageButton copy, @NonNull TextView name,
      @NonNull ImageButton share, @NonNull WebView webView) {
    this.rootView = rootView;
    this.address = address;
    this.close = close;
    this.copy = copy;
    this.name = name;
    this.share = share;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAzsPointBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAzsPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_azs_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAzsPointBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // A break leaves this block past the return and reaches the throw below.
    missingId: {
      // Lookups run in this order and stop at the first null; if close and share were both absent,
      // the message would name close.
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageButton copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new BottomSheetAzsPointBinding((LinearLayout) rootView, address, close, copy, name,
          share, webView);
    }
    // getResourceName gives the full name in the form package:type/entry, such as one ending in
    // id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

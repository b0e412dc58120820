/*
 * Wraps an inflated dialog_progress view and its two children, the message text and the
 * ViewLoadingDotsGrow indicator. inflate passes the new root to bind, which looks up message and
 * then progress. A binding is built only when both are found; otherwise bind throws with the full
 * name of the first missing id.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.view.ViewLoadingDotsGrow;

/**
 * Binds dialog_progress: the loading dots and a message. Both are required.
 */
public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ViewLoadingDotsGrow progress;

  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ViewLoadingDotsGrow progress) {
    this.rootView = rootView;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so a failure leaves it on the id that was not found.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      // The result is assigned as a ViewLoadingDotsGrow, so a view with this id of another type
      // throws ClassCastException here.
      ViewLoadingDotsGrow progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new DialogProgressBinding((LinearLayout) rootView, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated dialog_input view, holding its input field, label and postfix text. Both
 * inflate overloads hand the view to bind, which looks up the three ids in turn. It builds the
 * binding through the private constructor only when all three are found; otherwise it throws,
 * naming the first missing id.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

/**
 * Binds dialog_input: the label, the input field and the unit shown after it. All of these are
 * required.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView postfix;

  /**
   * Private: bind is the only caller, and it calls only after every lookup has succeeded.
   */
  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull TextView label, @NonNull TextView postfix) {
    this.rootView = rootView;
    this.input = input;
    this.label = label;
    this.postfix = postfix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return and falls through to the throw after the block.
    missingId: {
      // Checked in the order input, label, postfix; if label and postfix were both absent, only
      // label would be named.
      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.postfix;
      TextView postfix = rootView.findViewById(id);
      if (postfix == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new DialogInputBinding((LinearLayout) rootView, input, label, postfix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_account layout, a ConstraintLayout row holding a radio button, two text views and
 * an image view. inflate creates the row, attaching it to parent only when asked, and passes it to
 * bind. bind looks up the four children by ID and either returns a binding with every field
 * non-null or throws on the first missing one.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton current;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginDate;

  @NonNull
  public final ImageView logout;

  private ItemAccountBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton current,
      @NonNull TextView login, @NonNull TextView loginDate, @NonNull ImageView logout) {
    this.rootView = rootView;
    this.current = current;
    this.login = login;
    this.loginDate = loginDate;
    this.logout = logout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach false gives the row parent-based layout params
    // without adding it. attachToParent true calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // id follows the current lookup. For example, if loginDate is absent, the break leaves id at
    // R.id.loginDate and logout is never searched.
    int id;
    missingId: {
      id = R.id.current;
      RadioButton current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginDate;
      TextView loginDate = rootView.findViewById(id);
      if (loginDate == null) {
        break missingId;
      }

      id = R.id.logout;
      ImageView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemAccountBinding((ConstraintLayout) rootView, current, login, loginDate, logout);
    }
    // Converts the failing ID to its resource name, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

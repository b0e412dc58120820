/*
 * Binds the fragment_two_factor_auth layout: two buttons and two text fields under a
 * RelativeLayout root. inflate builds the tree and passes it to bind, which looks up the four
 * children by ID in order. bind returns a binding only if all four exist. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first missing ID.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class FragmentTwoFactorAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendCode;

  @NonNull
  public final Button btnSendPhone;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * Only bind calls this, after it has confirmed that each view is non-null.
   */
  private FragmentTwoFactorAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendCode, @NonNull Button btnSendPhone, @NonNull EditText etCode,
      @NonNull EditText etPhone) {
    this.rootView = rootView;
    this.btnSendCode = btnSendCode;
    this.btnSendPhone = btnSendPhone;
    this.etCode = etCode;
    this.etPhone = etPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_two_factor_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a null result leaves it naming the missing view. For
    // example, a layout without etCode fails with etCode's name, and etPhone is never searched.
    int id;
    missingId: {
      id = R.id.btnSendCode;
      Button btnSendCode = rootView.findViewById(id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.btnSendPhone;
      Button btnSendPhone = rootView.findViewById(id);
      if (btnSendPhone == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new FragmentTwoFactorAuthBinding((RelativeLayout) rootView, btnSendCode, btnSendPhone,
          etCode, etPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

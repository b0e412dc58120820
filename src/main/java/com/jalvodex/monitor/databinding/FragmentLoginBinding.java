/*
 * Binds the fragment_login layout to typed references: two buttons, login and password fields, a
 * progress bar and a text view under a RelativeLayout root. Callers get an instance either through
 * inflate, which builds the view tree and hands it to bind, or by calling bind on a tree they
 * already have. bind looks up every child by ID and either returns an object with all fields set
 * or throws.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnPromPayDate;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvPromPayDate;

  /**
   * Private, so an instance exists only after bind has found every view; the fields are final and
   * never reassigned.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnPromPayDate, @NonNull EditText etLogin, @NonNull EditText etPassword,
      @NonNull ProgressBar progress, @NonNull TextView tvPromPayDate) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnPromPayDate = btnPromPayDate;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.progress = progress;
    this.tvPromPayDate = tvPromPayDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the root gets layout params, and attach is always false. The root
   * is then added by hand when attachToParent is true, and that branch needs a non-null parent.
   * The result always goes through bind, so a layout that lacks a required ID fails here.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a null result makes the break leave it
    // pointing at the missing view. For example, if etLogin resolves but etPassword does not, the
    // message names etPassword, and progress is never searched.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPromPayDate;
      Button btnPromPayDate = rootView.findViewById(id);
      if (btnPromPayDate == null) {
        break missingId;
      }

      id = R.id.etLogin;
      EditText etLogin = rootView.findViewById(id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvPromPayDate;
      TextView tvPromPayDate = rootView.findViewById(id);
      if (tvPromPayDate == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new FragmentLoginBinding((RelativeLayout) rootView, btnLogin, btnPromPayDate, etLogin,
          etPassword, progress, tvPromPayDate);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

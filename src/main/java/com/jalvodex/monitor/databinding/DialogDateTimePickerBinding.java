/*
 * Wraps an inflated dialog_date_time_picker view and exposes its five child views as final fields.
 * inflate always goes through bind, which finds each child by id beneath the root. The constructor
 * is private and reached only from bind, so every field holds a found view, and a missing child
 * makes bind throw with that child's resource name instead.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

/**
 * Binds dialog_date_time_picker: the date and time pickers, the button that switches between
 * them, and ok and cancel. All of these are required.
 */
public final class DialogDateTimePickerBinding implements ViewBinding {
  /**
   * The view given to bind, typed as ScrollView by the cast there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button inputSwitch;

  @NonNull
  public final Button ok;

  @NonNull
  public final TimePicker timePicker;

  private DialogDateTimePickerBinding(@NonNull ScrollView rootView, @NonNull Button cancel,
      @NonNull DatePicker datePicker, @NonNull Button inputSwitch, @NonNull Button ok,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.datePicker = datePicker;
    this.inputSwitch = inputSwitch;
    this.ok = ok;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateTimePickerBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when one fails it still holds that lookup's id for the message.
    int id;
    missingId: {
      // The order is cancel, datePicker, inputSwitch, ok, timePicker, and only the first missing
      // one is reported; with ok and timePicker both absent the message names ok.
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.inputSwitch;
      Button inputSwitch = rootView.findViewById(id);
      if (inputSwitch == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ScrollView.
      return new DialogDateTimePickerBinding((ScrollView) rootView, cancel, datePicker, inputSwitch,
          ok, timePicker);
    }
    // Builds the text from the resource's full name, such as one ending in id/timePicker.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

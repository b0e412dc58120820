/*
 * Wraps the preference_list_content layout, whose root is itself a ListView, so getRoot() and list
 * hand out the same instance. bind does no lookups; it rejects a null root with a
 * NullPointerException carrying the message rootView and casts anything else to ListView.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

import java.util.Objects;

public final class PreferenceListContentBinding implements ViewBinding {

  private final ListView rootView;

  public final ListView list;

  private PreferenceListContentBinding(ListView rootView, ListView list) {
    this.rootView = rootView;
    this.list = list;
  }


  public ListView getRoot() {
    return rootView;
  }

  public static PreferenceListContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * With attachToParent false the caller receives an unattached ListView and decides where to add
   * it.
   */
  public static PreferenceListContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static PreferenceListContentBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    ListView list = (ListView) rootView;
    return new PreferenceListContentBinding((ListView) rootView, list);
  }
}

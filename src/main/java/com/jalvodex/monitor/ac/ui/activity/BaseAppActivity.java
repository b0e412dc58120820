/*
 * Base activity that gives screens banner-style success and error toasts built from custom
 * layouts, plus progress methods that take an optional message.
 */
package com.jalvodex.monitor.ac.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvodex.monitor.databinding.DialogProgressBinding;
import com.jalvodex.monitor.databinding.ToastErrorLayoutBinding;
import com.jalvodex.monitor.databinding.ToastSuccessLayoutBinding;

public class BaseAppActivity extends AppCompatActivity {

    AlertDialog dialog;
    DialogProgressBinding progressBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showSuccessMessage(String message) {
        // Each call inflates a fresh layout, so repeated messages create separate toasts instead
        // of updating one.
        ToastSuccessLayoutBinding binding = ToastSuccessLayoutBinding.inflate(getLayoutInflater());
        binding.text.setText(message);

        Toast toast = new Toast(this);
        toast.setView(binding.getRoot());
        // Success banners use the long duration and error banners the short one; apart from that,
        // both are built the same way.
        toast.setDuration(Toast.LENGTH_LONG);
        // TOP with FILL_HORIZONTAL and zero offsets stretches the banner across the full width at
        // the top of the screen.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void showErrorMessage(String message) {
        ToastErrorLayoutBinding binding = ToastErrorLayoutBinding.inflate(getLayoutInflater());
        binding.text.setText(message);

        Toast toast = new Toast(this);
        toast.setView(binding.getRoot());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void showProgress() {
        // The no-argument form passes an empty message to the overload.
        showProgress("");
    }

    public void hideProgress() {

    }

    public void showProgress(String message){

    }
}

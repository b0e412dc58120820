/*
 * Shows a storage-permission dialog whose OK button asks the system for the storage permissions
 * that PermissionsUtils reports as still missing. Once every requested permission comes back
 * granted, the dialog dismisses itself. On any dismissal, a listener is told when permissions are
 * still missing, but only if a listener was given, the context is present and the hosting activity
 * is at least started.
 */
package com.jalvodex.monitor.ac.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.utils.PermissionsUtils;

public class DialogPermissionStorage extends DialogFragment {
    private static final int REQUEST_PERMISSION = 10;

    private GrantPermissionListener listener;

    /**
     * This constructor leaves listener null, so a dialog built with it never reports missing
     * permissions from onDismiss.
     */
    public DialogPermissionStorage(){}
    public DialogPermissionStorage(GrantPermissionListener listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_permission_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(v -> requestPermissions());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void requestPermissions(){
        // An empty array means nothing is missing, so tapping OK does nothing and the dialog stays
        // open. Runtime requests exist only from API 23, so older versions request nothing.
        String neededPermissions[] = PermissionsUtils.checkStoragePermissions(getContext());
        if (neededPermissions.length > 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(neededPermissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, and so is an empty result array, which the
        // platform returns when the request is interrupted.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0) {
            for (int grant : grantResults) {
                // A single denial leaves the dialog open so the user can tap OK again.
                if (grant != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            // All Permissions granted
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getContext is checked first, so requireActivity is reached only while attached. The
        // started check keeps the callback from firing while the activity is stopping.
        if (getContext() != null && listener != null
                && requireActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            String neededPermissions[] = PermissionsUtils.checkStoragePermissions(getContext());
            if (neededPermissions.length > 0)
                listener.onPermissionsNotGranted();
        }
    }

    public interface GrantPermissionListener{
        void onPermissionsNotGranted();
    }
}

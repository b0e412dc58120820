/*
 * Shows a one-field text dialog for a single report Setting and passes the entered text to a
 * listener. newInstance stores the setting and listener in plain fields. onCreateDialog fills the
 * label, postfix, input type and starting text from the setting. Both the OK button and the Enter
 * key go through onOkClick, which drops empty text.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.jalvodex.monitor.databinding.DialogInputBinding;
import com.jalvodex.monitor.utils.StringUtils;

public class InputSettingDialog extends AppCompatDialogFragment {

    public static InputSettingDialog newInstance(Setting setting, InputDialogListener listener) {
        InputSettingDialog dialog = new InputSettingDialog();
        dialog.listener = listener;
        dialog.setting = setting;
        return dialog;
    }

    private InputDialogListener listener;
    private Setting setting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are set only by newInstance, so a fragment rebuilt by the system after
        // recreation has no setting. It is closed without showing a dialog instead of reaching
        // onCreateDialog with a null setting.
        if(setting == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogInputBinding binding = DialogInputBinding.inflate(getLayoutInflater());

        binding.label.setText(StringUtils.isEmpty(setting.getLabel()) ? "" : setting.getLabel());
        binding.postfix.setText(StringUtils.isEmpty(setting.getPostfix()) ? "" : setting.getPostfix());
        // Number settings accept decimal numbers and time settings accept a time. Any other
        // setting keeps the input type from the layout.
        if(setting.isNumberCheck()) {
            binding.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if(setting.isTimeCheck()) {
            binding.input.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        }
        binding.input.setText(StringUtils.isEmpty(setting.getDefaultValue()) ? "" : setting.getDefaultValue());
        // Places the cursor after the prefilled text so typing appends to it.
        binding.input.setSelection(binding.input.getText().length());
        binding.input.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only the key-down of Enter submits, so the matching key-up does not submit a second
            // time. The dialog is dismissed here by hand because no dialog button was pressed.
            if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                onOkClick(binding.input.getText().toString());
                dismiss();
                return true;
            }
            return false;
        });

        AlertDialog alertDialog =   new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setNegativeButton(R.string.string_cancel, null)
                .setPositiveButton(R.string.string_ok, (dialog, which) -> {
                        onOkClick(binding.input.getText().toString());
                })
                .create();
        // The window exists only after create(), so the soft keyboard mode is set here; it keeps
        // the keyboard open while the dialog shows.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return alertDialog;
    }

    private void onOkClick(String text) {
        if(!StringUtils.isEmpty(text) && listener != null) {
            listener.onOK(text);
        }
    }

    public interface InputDialogListener {
        void onOK(String text);
    }
}

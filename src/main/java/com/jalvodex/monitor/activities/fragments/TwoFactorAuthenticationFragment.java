/*
 * Collects the phone and the SMS code and hands each step to the host activity as a Bundle with an
 * IServiceComMessages code; the fragment sends nothing itself. The host reference is taken in
 * onAttach and dropped in onDetach, so a click that arrives while detached falls back to a toast.
 * The phone is stored through AccountUtils on the first step, so the field shows it again the next
 * time the view is created.
 */
package com.jalvodex.monitor.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.FragmentCallBack;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.databinding.FragmentTwoFactorAuthBinding;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.utils.AccountUtils;

/**
 * Second login step: the phone gets a code by SMS (LOGIN_GET_CODE), then the phone and the code
 * are sent (LOGIN_SEND_CODE). The host activity must implement FragmentCallBack.
 */
public class TwoFactorAuthenticationFragment extends Fragment {

    private FragmentTwoFactorAuthBinding binding;
    /**
     * The same object as mContext, cast to the callback interface; both are null between onDetach
     * and the next onAttach.
     */
    private FragmentCallBack mFragmentCallBack;
    private Context mContext;

    public static TwoFactorAuthenticationFragment newInstance() {
        return new TwoFactorAuthenticationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Throws ClassCastException for a host that is not a FragmentCallBack.
        this.mFragmentCallBack = (FragmentCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
        this.mFragmentCallBack = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTwoFactorAuthBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone used last time is offered again.
        binding.etPhone.setText(AccountUtils.getPhone(mContext));
        binding.btnSendPhone.setOnClickListener(v -> sendPhone());
        binding.btnSendCode.setOnClickListener(v -> sendCode());
    }

    /**
     * Stores the phone, then asks the server to send the code to it.
     */
    private void sendPhone() {
        // Trimmed so stray spaces are neither stored nor sent.
        final String phone = binding.etPhone.getText().toString().trim();
        AccountUtils.setPhone(mContext, phone);
        final Bundle args = new Bundle();
        args.putString(MainActivity.PHONE_NUMBER, phone);
        handleActionWithProgress(args, IServiceComMessages.LOGIN_GET_CODE);
    }

    /**
     * Reads the phone from the field again instead of using the stored value, so a phone edited
     * after the first step is the one sent with the code.
     */
    private void sendCode() {
        final Bundle args = new Bundle();
        args.putString(MainActivity.PHONE_NUMBER, binding.etPhone.getText().toString().trim());
        args.putString(MainActivity.CODE, binding.etCode.getText().toString().trim());
        handleActionWithProgress(args, IServiceComMessages.LOGIN_SEND_CODE);
    }

    /**
     * Delegates the request to the host with the given message code; with no host attached, the
     * request is dropped and only a toast is shown.
     */
    private void handleActionWithProgress(Bundle args, int what) {
        if (mFragmentCallBack != null) {
            mFragmentCallBack.handleActionWithProgress(args, what);
        } else {
            Toast.makeText(mContext, R.string.toast_error_fragment_connection,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

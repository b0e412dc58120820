/*
 * Login screen that fills its fields from stored credentials and saves whatever the user submits.
 * It asks the host activity, through FragmentCallBack, to run the LOGIN and GET_PROM_PAY service
 * actions. The host reference is held from onAttach to onDetach, and actions are sent only while
 * it is set. The host can show or hide the prom pay date row with showPromPayDate and
 * hidePromPayDate.
 */
package com.jalvodex.monitor.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.FragmentCallBack;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;

public class LoginFragment extends Fragment {

    private boolean isPassVisible = false;
    private EditText edLogin, edPassword;
    private TextView tvPromPayDate;
    private Button btnPromPayDate;
    /**
     * The host activity, cast in onAttach. A host that does not implement FragmentCallBack makes
     * attaching fail with a ClassCastException.
     */
    private FragmentCallBack mFragmentCallBack;
    private Context mContext;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mFragmentCallBack = (FragmentCallBack) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so login and promPayDate stop sending actions after that point.
        this.mContext = null;
        this.mFragmentCallBack = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        view.findViewById(R.id.btnPromPayDate).setOnClickListener(v -> promPayDate());
        edLogin = view.findViewById(R.id.etLogin);
        edPassword = view.findViewById(R.id.etPassword);
        tvPromPayDate = view.findViewById(R.id.tvPromPayDate);
        btnPromPayDate = view.findViewById(R.id.btnPromPayDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edLogin.setText(AccountUtils.getLogin(getContext()));
        edPassword.setText(AccountUtils.getPassword(getContext()));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Resets the flag named by pr_is_download_devices to false each time the screen is
        // created. commit writes it synchronously.
        prefs.edit().putBoolean(getString(R.string.pr_is_download_devices), false).commit();
    }

    public void showPromPayDate(String date) {
        tvPromPayDate.setVisibility(View.VISIBLE);
        btnPromPayDate.setVisibility(View.VISIBLE);
        // The date is inserted into the button text through the format string.
        btnPromPayDate.setText(getString(R.string.string_prom_pay_date, date));
    }

    public void hidePromPayDate() {
        tvPromPayDate.setVisibility(View.GONE);
        btnPromPayDate.setVisibility(View.GONE);
    }

    public void login() {
        // Only the login is trimmed. The password is kept exactly as typed.
        final String login = edLogin.getText().toString().trim();
        final String password = edPassword.getText().toString();
        // Credentials are saved before the empty check, so even empty values overwrite the stored
        // ones.
        AccountUtils.setLogin(getContext(), login);
        AccountUtils.setPassword(getContext(), password);
        final Bundle args = new Bundle();
        args.putString(MainActivity.LOGIN, login);
        args.putString(MainActivity.PASSWORD, password);
        if (mFragmentCallBack != null) {
            // Both fields must be non-empty. Otherwise only a toast is shown.
            if (login.length() != 0 && password.length() != 0) {
                mFragmentCallBack.handleActionWithProgress(args, IServiceComMessages.LOGIN);
                AnalyticsWrapper.getInstance().sendEvent("authentication", "login", "login");
                // LOGOUT is sent only when a stored token to log out is present, and only after
                // the login action has started.
                if (!PreferenceUtils.getTokenToLogout(getContext()).isEmpty()) {
                    mFragmentCallBack.handleAction(new Bundle(), IServiceComMessages.LOGOUT);
                }
            }
            else {
                Toast.makeText(mContext, R.string.toast_empty_field, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(mContext, R.string.toast_error_fragment_connection,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the trimmed login with GET_PROM_PAY. Nothing happens while detached.
     */
    private void promPayDate() {
        if (mFragmentCallBack != null) {
            String login = edLogin.getText().toString().trim();
            final Bundle args = new Bundle();
            args.putString(MainActivity.LOGIN, login);
            mFragmentCallBack.handleActionWithProgress(args, IServiceComMessages.GET_PROM_PAY);
        }
    }
}

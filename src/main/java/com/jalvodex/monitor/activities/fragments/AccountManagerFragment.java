/*
 * Lists the saved accounts from the account content provider and lets the user switch to, delete,
 * add or log out of them. A cursor loader, restarted once the host activity exists, reads every
 * account row. onLoadFinished turns those rows into AccountItem objects, makes sure the stored
 * current login is one of them, and passes the list to the adapter. Selecting or deleting through
 * the adapter's listener either makes that account current or removes its row. A delete also
 * notifies the content URI, so the loader delivers a fresh list. When no rows remain, the fragment
 * clears user data and replaces its activity with the login screen.
 */
package com.jalvodex.monitor.activities.fragments;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.LoginActivity;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.GroupUtils;
import com.jalvodex.monitor.utils.NotificationUtils;
import com.jalvodex.monitor.view.DividerItemDecoration;
import com.jalvodex.monitor.view.adapters.AccountAdapter;
import com.jalvodex.monitor.view.adapters.items.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private AccountAdapter adapter;

    /**
     * Listener handed to the adapter. Selection switches accounts at once, while deletion first
     * asks for confirmation; only the positive button removes the row and the negative one just
     * dismisses.
     */
    AccountAdapter.AccountAdapterListener adapterListener = new AccountAdapter.AccountAdapterListener() {
        @Override
        public void onAccountSelect(AccountItem account) {
            changeAccount(account);
        }

        @Override
        public void onAccountDelete(AccountItem account) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.string_title_delete_account)
                    .setPositiveButton(R.string.string_yes, (dialog, which) -> deleteAccount(account))
                    .setNegativeButton(R.string.string_cancel, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        RecyclerView rvAccount = view.findViewById(R.id.rvAccount);
        // The adapter field is assigned here, before the loader starts in onActivityCreated,
        // because onLoadFinished calls setData on it.
        rvAccount.setAdapter(adapter = new AccountAdapter(adapterListener));
        rvAccount.addItemDecoration(new DividerItemDecoration(requireContext()));

        view.findViewById(R.id.addAccount).setOnClickListener(v -> addAccount());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader drops any loader already registered under id 0 and queries again, so each
        // activity creation reads the table fresh.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        requireActivity().getMenuInflater().inflate(R.menu.account_manager_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.logoutAll) {
            showLogoutDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Null selection, selection arguments and sort order mean every account row is read, in
        // the provider's default order.
        return new CursorLoader(requireContext(), AccountContract.CONTENT_URI, AccountContract.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

        List<AccountItem> accounts = new ArrayList<>();

        // No rows means there is no account to switch to, so logout() resets user data and opens
        // the login screen. The empty list still goes through checkAccount (which returns early)
        // and setData below.
        if (cursor == null || !cursor.moveToFirst()) {
            logout();
        } else {
            do {
                accounts.add(AccountContract.createAccountItemFromCursor(cursor));
            } while (cursor.moveToNext());
        }

        // checkAccount runs before setData, so a stored login that is no longer in the table is
        // replaced by the first row. For example, with rows [a, b] and current login c, account a
        // becomes current.
        checkAccount(accounts);
        adapter.setData(accounts);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Confirmation for logging out of every account. The positive button cancels all notifications
     * and then takes the same logout path as an empty account table, followed by an analytics
     * event.
     */
    private void showLogoutDialog() {

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.string_logout_all_accounts)
                .setPositiveButton(R.string.string_yes, (dialog, which) -> {
                    NotificationUtils.cancelAllNotifications(requireContext());
                    logout();
                    AnalyticsWrapper.getInstance().sendEvent(
                            "authentication",
                            "logout",
                            "logout");
                }).setNegativeButton(R.string.string_cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * User data is reset before the login activity starts. Finishing the host activity afterwards
     * means Back from the login screen does not return to it.
     */
    private void logout() {
        AccountUtils.resetUserData(requireContext());
        Intent intent = new Intent(requireContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(LoginActivity.ACTION_ADD_ACCOUNT);
        startActivity(intent);

        requireActivity().finish();
    }

    /**
     * Compares the stored current login with each account's login and stops at the first match. If
     * nothing matches, the first row becomes current. A null or empty list is left to the logout
     * branch in onLoadFinished.
     */
    private void checkAccount(List<AccountItem> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        String currUser = AccountUtils.getCurrLogin(requireContext());
        boolean containsAccount = false;

        for (AccountItem account : accounts) {
            if (currUser.equals(account.login)) {
                containsAccount = true;
                break;
            }
        }

        if (!containsAccount) {
            changeAccount(accounts.get(0));
        }
    }

    private void addAccount() {
        Intent intent = new Intent(requireContext(), LoginActivity.class);
        intent.setAction(LoginActivity.ACTION_ADD_ACCOUNT);
        startActivity(intent);
    }

    /**
     * Does nothing when the account is already current, so repeated taps send no event and keep
     * the selected group. Otherwise it stores the account's login response as the current account,
     * clears the selected group, and redraws the list. It also raises the static flag that
     * TrackFragment reads.
     */
    private void changeAccount(AccountItem account) {
        if (!account.login.equals(AccountUtils.getCurrLogin(requireContext()))) {

            AnalyticsWrapper.getInstance().sendEvent(
                    "authentication",
                    "account",
                    "changeAccount");

            AccountUtils.setAccontInfo(requireContext(), account.loginResponse);
            GroupUtils.setSelectedGroup(requireContext(), null);
            adapter.notifyDataSetChanged();
            TrackFragment.isAccountChanged = true;
        }
    }

    private void deleteAccount(AccountItem accountItem) {
        ContentResolver cr = requireContext().getContentResolver();
        // Deletes the row by login using a bound argument. The explicit notifyChange makes the
        // CursorLoader query again, and onLoadFinished then switches away from a deleted current
        // account or logs out if none remain.
        cr.delete(AccountContract.CONTENT_URI, "login =? ", new String[]{accountItem.login});
        cr.notifyChange(AccountContract.CONTENT_URI, null);

        AnalyticsWrapper.getInstance().sendEvent(
                "authentication",
                "account",
                "deleteAccount");
    }
}

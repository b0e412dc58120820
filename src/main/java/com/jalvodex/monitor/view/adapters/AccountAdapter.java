package com.jalvodex.monitor.view.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.databinding.ItemAccountBinding;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.DateUtils;
import com.jalvodex.monitor.view.adapters.items.AccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored accounts: login, login time and a radio button on the current account. Tapping a row or
 * its radio button selects the account; the logout icon asks to delete it.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountVh> {

    public interface AccountAdapterListener {
        void onAccountSelect(AccountItem account);

        void onAccountDelete(AccountItem account);
    }

    private AccountAdapterListener listener;
    private List<AccountItem> accounts = new ArrayList<>();

    public AccountAdapter(AccountAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show until the next call.
     */
    public void setData(List<AccountItem> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AccountVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountVh(ItemAccountBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountVh holder, int position) {
        holder.bind(accounts.get(position));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountVh extends RecyclerView.ViewHolder {
        ItemAccountBinding binding;
        AccountItem account;

        AccountVh(@NonNull ItemAccountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(view -> listener.onAccountSelect(account));
            binding.current.setOnClickListener(view -> listener.onAccountSelect(account));
            binding.logout.setOnClickListener(view -> listener.onAccountDelete(account));
        }

        void bind(AccountItem item) {
            account = item;
            binding.login.setText(item.login);
            // loginDate is in epoch milliseconds.
            binding.loginDate.setText(DateUtils.millisecondsToDMMYY_HM(item.loginDate));
            // The radio button follows the stored current login, not the last tap.
            binding.current.setChecked(item.login.equals(AccountUtils.getCurrLogin(binding.getRoot().getContext())));
        }
    }
}

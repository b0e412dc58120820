/*
 * Feeds a RecyclerView with address rows. Each row shows the main and secondary text of an
 * AddressItem's structured formatting. A tap hands the item last bound to that row to the listener
 * given at construction. The list is read at every count and bind, so the caller's changes show
 * once the caller notifies.
 */
package com.jalvodex.monitor.view.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.databinding.ItemAutocompleteBinding;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;

import java.util.ArrayList;

/**
 * Address rows for the search suggestions and the search history. The list is the caller's own
 * instance: the caller changes it and then calls notifyDataSetChanged.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressVh> {

    public interface AddressAdapterListener {
        void onAddressClick(AddressItem item);
    }

    private AddressAdapterListener listener;
    private ArrayList<AddressItem> addressItems;

    /**
     * Both arguments are kept as given. The list is not copied, so getItemCount and bind always
     * see the caller's current contents.
     */
    public AddressAdapter(AddressAdapterListener listener, ArrayList<AddressItem> addressItems) {
        this.listener = listener;
        this.addressItems = addressItems;
    }

    @NonNull
    @Override
    public AddressVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and is not attached, because RecyclerView
        // attaches rows itself.
        return new AddressVh(ItemAutocompleteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressVh holder, int position) {
        holder.bind(addressItems.get(position));
    }

    @Override
    public int getItemCount() {
        return addressItems.size();
    }

    /**
     * This class is non-static so that the click handler can reach the adapter's listener field.
     */
    class AddressVh extends RecyclerView.ViewHolder {
        ItemAutocompleteBinding binding;
        AddressItem item;

        AddressVh(@NonNull ItemAutocompleteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The handler is set once per holder and reads the item field at tap time. A recycled
            // row therefore reports whatever bind stored last, not the item it was created for.
            binding.container.setOnClickListener(view -> listener.onAddressClick(item));
        }

        void bind(AddressItem item) {
            // This field is kept for the click handler set in the constructor.
            this.item = item;
            binding.txtMain.setText(item.structured_formatting.main_text);
            binding.txtSecondary.setText(item.structured_formatting.secondary_text);
        }
    }
}

/*
 * Lists AzsType entries, with each row showing a name and a checkbox. Tapping a row flips the
 * checkbox on screen at once and hands the bound item to the listener. The adapter never changes
 * the item itself, so the check survives a rebind only if the listener updates it and a new list
 * is submitted.
 */
package com.jalvodex.monitor.ac.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.databinding.ItemMapLayerBinding;

import java.util.List;

public class AzsTypeListAdapter extends ListAdapter<AzsType, AzsTypeListAdapter.AzsTypeVh> {
    /**
     * Identity and content are both decided by AzsType.equals, so a field that equals ignores will
     * not cause a rebind when a new list arrives.
     */
    private static DiffUtil.ItemCallback<AzsType> DIFF_CALLBACK = new DiffUtil.ItemCallback<AzsType>() {
        @Override
        public boolean areItemsTheSame(@NonNull AzsType oldItem, @NonNull AzsType newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull AzsType oldItem, @NonNull AzsType newItem) {
            return oldItem.equals(newItem);
        }
    };

    public interface AzsTypeListAdapterListener{
        void onClick(AzsType azsType);
    }

    private AzsTypeListAdapterListener listener;
    private LayoutInflater inflater;

    public AzsTypeListAdapter(Context ctx, AzsTypeListAdapterListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public AzsTypeVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AzsTypeVh(ItemMapLayerBinding.inflate(inflater, parent, false));
    }

    @Override
    public void submitList(@Nullable List<AzsType> list) {
        super.submitList(list);
    }

    @Override
    public void onBindViewHolder(@NonNull AzsTypeVh holder, int position) {
        AzsType azsType = getItem(position);
        // A null entry leaves the holder showing whatever item it was last bound to.
        if (azsType != null){
            holder.bind(azsType);
        }
    }

    class AzsTypeVh extends RecyclerView.ViewHolder {
        ItemMapLayerBinding binding;
        AzsType azsType;

        AzsTypeVh(ItemMapLayerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click listener is set once per holder and reads azsType at click time, so it
            // acts on the item last stored by bind. The checkbox shows the inverted flag ahead of
            // any list update.
            binding.getRoot().setOnClickListener(view -> {
                binding.checked.setChecked(!azsType.isCheck());
                listener.onClick(azsType);
            });
        }

        void bind(AzsType item){
            azsType = item;
            binding.name.setText(azsType.getName());
            binding.checked.setChecked(azsType.isCheck());
        }
    }
}

/*
 * Lets the user pick several devices from a list and returns the choice as the activity result.
 * The starting selection comes from the launch intent. The view model owns the selection set and
 * the device list, which it derives from the current group and the search text. The adapter keeps
 * its own copy of the selection for the checkboxes, so row clicks, the select-all and clear menu,
 * and group changes update both copies. The OK button returns the selected list with RESULT_OK,
 * while the back button and back key return RESULT_CANCELED with no data.
 */
package com.jalvodex.monitor.ac.ui.deviceMultiSelect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.activity.BaseAppActivity;
import com.jalvodex.monitor.databinding.ActivityDeviceMultiSelectBinding;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.jalvodex.monitor.utils.GroupUtils;
import com.jalvodex.monitor.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectActivity extends BaseAppActivity {

    public static final String KEY_SELECTED_DEVICE_LIST = "KEY_SELECTED_DEVICE_LIST";

    /**
     * The list is stored under KEY_SELECTED_DEVICE_LIST, where onCreate reads it back to seed the
     * view model's selection.
     */
    public static Intent getStartIntent(Context context, ArrayList<Device> selectedDeviceList) {
        Intent intent = new Intent(context, MultiSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_SELECTED_DEVICE_LIST, selectedDeviceList);
        intent.putExtras(bundle);
        return intent;
    }

    public static final int SELECT_DEVICES_REQUEST = 1001;

    private MultiSelectViewModel viewModel;
    private MultiSelectAdapter adapter;
    private ActivityDeviceMultiSelectBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceMultiSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initUI runs before viewModel is assigned, but its listeners only touch viewModel when
        // they fire, which is after onCreate has finished.
        initUI();
        // The start intent must carry extras. A missing list is accepted, and the view model then
        // starts with an empty selection.
        MultiSelectViewModel.Factory factory = new MultiSelectViewModel.Factory(getApplication(),
                getIntent().getExtras().getParcelableArrayList(KEY_SELECTED_DEVICE_LIST));
        // ViewModelProvider keeps the same view model across configuration changes, so the
        // factory's list only seeds the first instance.
        viewModel = new ViewModelProvider(this, factory).get(MultiSelectViewModel.class);
        subscribeUi();
    }

    private void initUI() {
        adapter = new MultiSelectAdapter(this, onClickListener);
        binding.rvDevice.setAdapter(adapter);
        binding.rvDevice.addItemDecoration(new DividerItemDecoration(this));
        binding.back.setOnClickListener(v -> onCanceledResult());
        binding.fabOk.setOnClickListener(v -> onSuccessResult());

        binding.group.setOnClickListener(v -> openSelectGroupDialog());
        binding.more.setOnClickListener(v -> showMoreMenu());
        binding.closeSearch.setOnClickListener((v) -> {
            // setText("") already fires onTextChanged, so the filter is set to "" by that path as
            // well as by the next line.
            binding.etSearch.setText("");
            viewModel.setFilter("");
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke changes the filter, which through the mediator makes the view
                // model run a new device query.
                viewModel.setFilter(!TextUtils.isEmpty(s.toString()) ? s.toString() : "");
                // The close button is shown only while the search field holds text.
                binding.closeSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Shows the name of the group saved through GroupUtils, or the select-group prompt when none
     * is saved.
     */
    private void setGroupText() {
        Group selectedGroup = GroupUtils.getSelectedGroup(MultiSelectActivity.this);
        if (selectedGroup != null) {
            binding.group.setText(selectedGroup.name);
        } else {
            binding.group.setText(R.string.string_select_group);
        }
    }

    private void subscribeUi() {
        viewModel.getDeviceListLiveData().observe(this, deviceList -> {
            // The adapter gets the view model's current selection with each new list, so the
            // checkmarks match it. The count is redrawn because its total has changed.
            adapter.setDeviceList(deviceList, viewModel.getSelectedDeviceSet());
            setCount(viewModel.getSelectedDeviceSetLiveData().getValue(), deviceList);
        });

        viewModel.getGroupListLiveData().observe(this, groupList -> {
            // A null list (not loaded yet) and an empty list both hide the group button.
            binding.group.setVisibility(groupList == null || groupList.isEmpty() ? View.GONE : View.VISIBLE);
            setGroupText();
        });

        // Toggling, select all, deselect all and clearing only redraw the count here. The
        // adapter's checkboxes are updated separately by the code that made the change.
        viewModel.getSelectedDeviceSetLiveData().observe(this, set -> {
            setCount(set, viewModel.getDeviceListLiveData().getValue());
        });
    }

    /**
     * Shows "selected/total". Filtering does not clear the selection, so the first number can
     * exceed the second: select 5 devices, then filter down to 2 listed ones, and the count reads
     * "5/2". Either value being null shows an empty string.
     */
    private void setCount(@Nullable HashSet<Device> set, @Nullable List<Device> deviceList) {
        if (set == null || deviceList == null) {
            binding.count.setText("");
        } else {
            binding.count.setText(set.size() + "/" + deviceList.size());
        }
    }

    /**
     * The adapter calls this and then toggles its own copy, so both sets flip for the same device.
     */
    private MultiSelectAdapter.OnClickListener onClickListener = new MultiSelectAdapter.OnClickListener() {
        @Override
        public void onItemClick(Device device, int pos) {
            viewModel.toggleSelection(device);
        }
    };

    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(this, binding.more);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.select_all:
                    // The returned set is the view model's own set. updateSelections copies it
                    // into the adapter before redrawing.
                    adapter.updateSelections(viewModel.selectAll());
                    break;
                case R.id.unselect:
                    adapter.updateSelections(viewModel.deselectAll());
                    break;
            }
            // Returning true consumes every menu click, including ids not handled above.
            return true;
        });
        popupMenu.inflate(R.menu.multi_select_menu);
        popupMenu.show();
    }


    /**
     * Index 0 of the choices is the "all" entry, so the group at list index i appears at i + 1.
     * For example, with groups [A, B] and B saved, the items are [all, A, B] and selIndex is 2. If
     * the saved group id matches none, selIndex stays 0.
     */
    private void openSelectGroupDialog() {
        List<Group> groupList = viewModel.getGroupListLiveData().getValue();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        Group selGroup = GroupUtils.getSelectedGroup(MultiSelectActivity.this);
        String[] items = new String[1 + groupList.size()];
        items[0] = getString(R.string.string_all_auto);
        int selIndex = 0;
        for (int i = 0; i < groupList.size(); i++) {
            items[i + 1] = groupList.get(i).name;
            if (selGroup != null && selGroup.groupId.equals(groupList.get(i).groupId)) {
                selIndex = (i + 1);
            }
        }
        new AlertDialog.Builder(MultiSelectActivity.this)
                .setTitle(R.string.title_choose_group)
                .setSingleChoiceItems(items, selIndex, (dialog, which) -> {
                    // Choosing "all" clears the saved group. Any other choice saves
                    // groupList.get(which - 1).
                    if (which == 0) {
                        GroupUtils.setSelectedGroup(MultiSelectActivity.this, null);
                        binding.group.setText(R.string.string_select_group);
                    } else {
                        GroupUtils.setSelectedGroup(MultiSelectActivity.this, groupList.get(which - 1));
                        binding.group.setText(items[which]);
                    }
                    dialog.dismiss();
                    // The saved group is read back and pushed to the view model, which triggers a
                    // new device query. Changing group then empties the selection in both the view
                    // model and the adapter.
                    viewModel.setCurrGroup(GroupUtils.getSelectedGroup(MultiSelectActivity.this));
                    viewModel.clearSelections();
                    adapter.clearSelections();
                })
                .setNegativeButton(R.string.string_cancel, null)
                .show();
    }


    /**
     * The back key behaves like the back button and returns a cancelled result.
     */
    @Override
    public void onBackPressed() {
        onCanceledResult();
    }

    private void onSuccessResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The selection is returned as a new ArrayList built from the HashSet, so its order
        // follows set iteration rather than the on-screen order.
        bundle.putParcelableArrayList(KEY_SELECTED_DEVICE_LIST, viewModel.getSelectedDeviceList());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onCanceledResult() {
        // No data intent is attached, so the caller receives no device list.
        setResult(RESULT_CANCELED);
        finish();
    }

}

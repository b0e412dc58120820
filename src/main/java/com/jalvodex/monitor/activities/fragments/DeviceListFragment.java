/*
 * Shows the current user's devices in a list, read from a content provider, with a text search, a
 * group picker, toggles for sort order and sort type, and a bottom menu that slides away while the
 * list scrolls down. Two cursor loaders feed it. The groups loader fills groupList for the picker.
 * The devices loader builds its selection from the saved group, the search text in filter and the
 * saved sort settings, then swaps the result into the adapter. Every change of filter, group or
 * sort restarts the devices loader instead of filtering in memory. A tap hands the device to the
 * parent fragment, and a long press opens an action dialog.
 */
package com.jalvodex.monitor.activities.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.DeviceRenameActivity;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.database.contracts.GroupContract;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.jalvodex.monitor.sort.SortOrder;
import com.jalvodex.monitor.sort.SortType;
import com.jalvodex.monitor.sort.SortUtils;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.DeviceUtil;
import com.jalvodex.monitor.utils.GroupUtils;
import com.jalvodex.monitor.view.adapters.DeviceCursorAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * The loader ids tell the two queries apart in onCreateLoader and onLoadFinished.
     * REQUEST_CALL_PERMISSION is the request code passed when asking for the call permission.
     */
    private static final int LOADER_DEVICES = 1, LOADER_GROUPS = 2,
            REQUEST_CALL_PERMISSION = 25;

    private EditText etSearch;
    private Button btnGroups, btnSortType;
    private View ivClose, bottomMenu;
    private ImageButton btnSortOrder;
    /**
     * Measured height of the bottom menu, set in onActivityCreated. It is the distance the menu
     * slides down to hide.
     */
    private int bottomMenuHeight = 0;
    private DeviceCursorAdapter mAdapter;
    /**
     * Whether the bottom menu is shown, so each change of scroll direction starts an animation
     * once and not on every onScroll callback.
     */
    private boolean isMenuVisible = true;
    /**
     * Current search text. An empty string means the devices query gets no name condition.
     */
    private String filter = "";
    /**
     * Groups read by the groups loader. Entry i here is item i + 1 in the group picker, because
     * item 0 is the all-devices entry.
     */
    ArrayList<Group> groupList = new ArrayList<>();

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSortOrder = view.findViewById(R.id.btnSortOrder);
        btnSortOrder.setOnClickListener(this);
        btnSortType = view.findViewById(R.id.btnSortType);
        btnSortType.setOnClickListener(this);
        bottomMenu = view.findViewById(R.id.relativeLayout1);
        btnGroups = view.findViewById(R.id.txtGroups);
        btnGroups.setOnClickListener(this);
        view.findViewById(R.id.btnRefresh).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Measuring with unspecified constraints gives the menu's natural height before layout,
        // which is the slide distance.
        bottomMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bottomMenuHeight = bottomMenu.getMeasuredHeight();

        mAdapter = new DeviceCursorAdapter(getContext());
        setListAdapter(mAdapter);

        // Items are cast to Device, so the adapter must return Device objects from its items for
        // these listeners to work.
        getListView().setOnItemClickListener((parent, view, position, id) -> onDeviceClick((Device) parent.getItemAtPosition(position)));
        getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            onDeviceLongClick((Device) parent.getItemAtPosition(position));
            // Returning true consumes the long press, so it does not also count as a normal click.
            return true;
        });
        getListView().setFastScrollEnabled(true);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // The listener's own state: the last first-visible index, and the last direction
            // found, which holds while the first visible item stays the same.
            private int previousItem = 0;
            private boolean scrollUp = true;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing happens while the list has no child views, so an empty list never moves
                // the menu.
                if (getListView().getChildCount() > 0) {
                    if (previousItem != firstVisibleItem) {
                        // Direction is recomputed only when the first visible index changes. For
                        // example, going from item 5 to item 7 sets scrollUp to false and hides
                        // the menu, and going from 7 back to 4 sets it to true and shows the menu
                        // again.
                        scrollUp = previousItem > firstVisibleItem;
                        previousItem = firstVisibleItem;
                    }

                    if (!scrollUp && isMenuVisible) {
                        // Slides the menu down by its own height, out of view, over 200 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomMenu, "translationY", 0, bottomMenuHeight);
                        isMenuVisible = false;
                        animator.setDuration(200);
                        animator.start();
                    } else {
                        if (scrollUp && !isMenuVisible) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomMenu, "translationY", bottomMenuHeight, 0);
                            animator.setDuration(200);
                            animator.start();
                            isMenuVisible = true;
                        }
                    }
                    previousItem = firstVisibleItem;
                }
            }
        });

        etSearch = getView().findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //restart loader for list filter
                setSearchFilter(!TextUtils.isEmpty(s.toString())?s.toString():"");
                // The clear button is visible only while the field has text.
                ivClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClose = getView().findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        // Groups load once here. Devices are queried again in onResume, so the list is re-read
        // each time the fragment resumes, for example after returning from the rename screen.
        getLoaderManager().restartLoader(LOADER_GROUPS, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getLoaderManager().restartLoader(LOADER_DEVICES, null, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btnRefresh: {
                onRefresh();
                break;
            }
            case R.id.btnSortOrder: {
                changeSortOrder();
                break;
            }
            case R.id.btnSortType: {
                changeSortType();
                break;
            }
            case R.id.ivClose: {
                // Clearing the field also fires the text watcher, which hides the close button.
                etSearch.setText("");
                resetSearchFilter();
                break;
            }
            case R.id.txtGroups: {
                openSelectGroupDialog();
                break;
            }
        }
    }

    /**
     * Stores the text for the name LIKE condition and re-runs the devices query.
     */
    private void setSearchFilter(String filter) {
        this.filter = filter;
        getLoaderManager().restartLoader(LOADER_DEVICES, null, this);
    }

    private void resetSearchFilter() {
        this.filter = "";
        getLoaderManager().restartLoader(LOADER_DEVICES, null, this);
    }

    /**
     * Builds the query for each loader id. Groups are filtered by the current login only. Devices
     * combine a group or trailer condition, an optional name match and the login, with bound
     * arguments added in the same order as their placeholders. Unknown ids return null.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_GROUPS: {

                String userLogin = AccountUtils.getCurrLogin(requireContext());

                return new CursorLoader(requireContext(),
                        GroupContract.CONTENT_URI,
                        GroupContract.PROJECTION,
                        "user_login = ?", new String[]{String.valueOf(userLogin)}, null);
            }
            case LOADER_DEVICES:

                String userLogin = AccountUtils.getCurrLogin(requireContext());

                List<String> selectionArgs = new ArrayList<>();
                StringBuilder whereClause = new StringBuilder();
                Group group = GroupUtils.getSelectedGroup(getContext());
                // If a group is selected and it lists IMEIs, only those devices are queried.
                // Otherwise the query takes devices whose is_trailer is 0.
                if (group != null && group.imei != null && group.imei.size() > 0) {
                    selectionArgs.addAll(group.imei);
                    whereClause.append("imei").append(" IN (");

                    // One placeholder per IMEI. For three IMEIs the loop writes "imei IN (?,?,?,"
                    // and the trailing comma is removed below, giving "imei IN (?,?,?)".
                    for (String imei : group.imei) {
                        whereClause.append("?,");
                    }
                    whereClause.deleteCharAt(whereClause.length() - 1);
                    whereClause.append(")");
                } else {
                    whereClause.append("is_trailer").append(" = 0");
                }

                if (!filter.isEmpty()) {
                    if (whereClause.length() > 0) {
                        whereClause.append(" AND ");
                    }
                    whereClause.append("name");
                    whereClause.append(" LIKE ?");
                    // The search text is wrapped in % wildcards so it matches anywhere in the
                    // name. For example, "van" matches "Red van 2".
                    selectionArgs.add("%" + filter + "%");
                }

                // The login condition always comes last, so its argument is the last entry in
                // selectionArgs. Joining it with AND works because whereClause already holds the
                // group or trailer condition at this point.
                whereClause.append(" AND ")
                        .append("user_login")
                        .append(" = ?");
                selectionArgs.add(String.valueOf(userLogin));

                String order;
                // Reading the sort settings here also sets the order icon and the type label, so
                // both buttons show the stored settings each time the query is rebuilt. An unknown
                // order falls back to ascending, and an unknown type falls back to name.
                switch (SortUtils.getSortOrder(requireContext())) {
                    case DESC: {
                        btnSortOrder.setImageResource(R.drawable.ic_sort_desc);
                        order = " DESC ";
                        break;
                    }
                    case ASC:
                    default: {
                        btnSortOrder.setImageResource(R.drawable.ic_sort_asc);
                        order = " ASC ";
                        break;
                    }
                }

                String columnName;
                switch (SortUtils.getSortType(requireContext())) {
                    case DATE: {
                        columnName = "date" + order;
                        btnSortType.setText(R.string.string_sort_by_date);
                        break;
                    }
                    case NAME:
                    default: {
                        // Name sort orders by order_number first and then by lowercased name, both
                        // in the chosen direction, e.g. "order_number DESC , LOWER(name)  DESC ".
                        columnName = "order_number" + order + ", LOWER(name) " + order;
                        btnSortType.setText(R.string.string_sort_by_name);
                        break;
                    }
                }

                    return new CursorLoader(requireContext(),
                        DeviceContracts.CONTENT_URI,
                        DeviceContracts.PROJECTION,
                        whereClause.toString(), selectionArgs.toArray(new String[0]), columnName);
            default:
                return null;
        }
    }

    /**
     * Device results go to the adapter. Group results rebuild groupList and the group button.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_DEVICES: {
                mAdapter.swapCursor(data);
                break;
            }
            case LOADER_GROUPS: {
                setGroups(data);
                break;
            }
        }
    }

    /**
     * Any loader reset clears the device adapter's cursor, including a reset of the groups loader.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    private void onDeviceClick(Device device) {
        // Hides the search keyboard before the parent fragment, which must implement
        // DeviceListCallback, receives the device.
        DeviceUtil.hideKeyboard(requireContext(), etSearch);
        ((DeviceListCallback) getParentFragment()).onDeviceClick(device);
    }

    private void onDeviceLongClick(Device device) {
        // Gives haptic feedback before the action dialog opens.
        DeviceUtil.vibrate(getContext(), 100);
        openDeviceDialog(device);
    }

    /**
     * Toggles the stored direction between ascending and descending, then re-runs the query, which
     * also updates the order icon.
     */
    private void changeSortOrder() {
        switch (SortUtils.getSortOrder(requireContext())) {
            case ASC: {
                SortUtils.setSortOrder(requireContext(), SortOrder.DESC);
                break;
            }
            case DESC: {
                SortUtils.setSortOrder(requireContext(), SortOrder.ASC);
                break;
            }
        }
        getLoaderManager().restartLoader(LOADER_DEVICES, null, this);
    }

    /**
     * Toggles the stored sort type between date and name, then re-runs the query, which also
     * updates the type label.
     */
    private void changeSortType() {
        switch (SortUtils.getSortType(requireContext())) {
            case DATE: {
                SortUtils.setSortType(requireContext(), SortType.NAME);
                break;
            }
            case NAME: {
                SortUtils.setSortType(requireContext(), SortType.DATE);
                break;
            }
        }
        getLoaderManager().restartLoader(LOADER_DEVICES, null, this);
    }

    /**
     * Implemented by the parent fragment, which receives tapped devices.
     */
    public interface DeviceListCallback {
        void onDeviceClick(Device device);
    }

    /**
     * Rebuilds groupList from the cursor. A null or empty cursor leaves it empty and hides the
     * group button. The label comes from the stored selection and not from this cursor, so a saved
     * group's name shows even if that group is absent from the result.
     */
    private void setGroups(Cursor cursor) {
        groupList.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                groupList.add(GroupContract.createGroupFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        btnGroups.setVisibility(groupList.size() == 0 ? View.GONE : View.VISIBLE);
        Group selectedGroup = GroupUtils.getSelectedGroup(getContext());
        if (selectedGroup != null) {
            btnGroups.setText(selectedGroup.name);
        } else {
            btnGroups.setText(R.string.string_select_group);
        }
    }

    /**
     * The list has an all-devices entry at position 0 followed by each group. The stored group is
     * pre-checked by matching groupId, so if it is the second group, checkedItem is 2.
     */
    private void openSelectGroupDialog() {
        Group selectedGroup = GroupUtils.getSelectedGroup(getContext());

        String[] groupNames = new String[groupList.size() + 1];
        groupNames[0] = getString(R.string.string_all_auto);
        int checkedItem = 0;
        for (int i = 0; i < groupList.size(); i++) {
            groupNames[i + 1] = groupList.get(i).name;
            if (selectedGroup != null && selectedGroup.groupId.equals(groupList.get(i).groupId)) {
                checkedItem = i + 1;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.title_choose_group);
        builder.setSingleChoiceItems(groupNames, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 clears the selection. Any other position maps back to groupList at
                // which - 1.
                if (which == 0) {
                    GroupUtils.setSelectedGroup(getContext(), null);
                    btnGroups.setText(R.string.string_select_group);
                } else {
                    GroupUtils.setSelectedGroup(getContext(), groupList.get(which - 1));
                    btnGroups.setText(groupNames[which]);
                }
                dialog.dismiss();
                // Restarts the devices query so the new group's IMEI filter applies, then tells a
                // TrackFragment parent about the change.
                getLoaderManager().restartLoader(LOADER_DEVICES, null, DeviceListFragment.this);

                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof TrackFragment) {
                    ((TrackFragment) parentFragment).onGroupChanged();
                }
            }
        });
        // Cancel only closes the dialog and keeps the current group.
        builder.setNegativeButton(R.string.string_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The first three positions are fixed actions and the later ones are the device's phone
     * numbers, so any position from 3 on dials the text shown at that position.
     */
    private void openDeviceDialog(final Device device) {
        final List<String> actions = new ArrayList<>();

        final ListView lv = new ListView(getContext());

        actions.add(0, getString(R.string.string_open_in_navigator));
        actions.add(1, getString(R.string.string_copy_coordinates));
        actions.add(2, getString(R.string.string_edit_device_name));
        if (device.getPhoneNumbers() != null) actions.addAll(device.getPhoneNumbers());

        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, actions));

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(lv)
                .setTitle(device.getName())
                .setPositiveButton(R.string.string_ok, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();

        lv.setOnItemClickListener((adapterView, view, index, id) -> {
            switch (index) {
                case 0: {
                    // Opens the last known point as a geo: URI, e.g. "geo:55.7,37.6".
                    Uri gmmIntentUri = Uri.parse("geo:" + device.getLastPoint().getLatitude() + "," + device.getLastPoint().getLongitude());
                    showMap(gmmIntentUri);
                    break;
                }
                case 1: {
                    DeviceUtil.copyCoordinate(getActivity(), device.getLastPoint().getLatitude(), device.getLastPoint().getLongitude());
                    break;
                }
                case 2: {
                    Intent intent = new Intent(getContext(), DeviceRenameActivity.class);
                    intent.putExtra(DeviceRenameActivity.DEVICE_KEY, device);
                    startActivity(intent);
                    break;
                }
                default: {
                    makeCall(actions.get(index));
                }
            }
            // The dialog closes after any choice.
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Starts the map view only when an installed app can handle the URI. Otherwise nothing
     * happens.
     */
    private void showMap(Uri geoLocation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(geoLocation);
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Calls only on devices with telephony. Without the CALL_PHONE permission this method only
     * asks for it and does not place the call in that same attempt.
     */
    private void makeCall(String phoneNumber) {
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                getActivity().startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
            }
        }
    }

    /**
     * Sends GET_DEVICES_AND_GROUPS with the stored token. Nothing happens when the host is not
     * MainActivity.
     */
    public void onRefresh() {
        if (getContext() instanceof MainActivity) {
            Bundle args = new Bundle();
            args.putString(MainActivity.TOKEN, AccountUtils.getToken(getContext()));
            ((MainActivity) getContext()).handleActionWithProgress(args, IServiceComMessages.GET_DEVICES_AND_GROUPS);
        }
    }

}

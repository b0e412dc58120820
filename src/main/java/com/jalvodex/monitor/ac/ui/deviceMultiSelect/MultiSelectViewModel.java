/*
 * Holds the multi-select screen's state: the selected-device set, the search filter, the current
 * group, and the device and group lists from DataRepository. The filter and group feed a
 * GroupFilterMediatorLiveData, and each (filter, group) pair drives switchMap to a new repository
 * query. The device list therefore follows the newest filter and group. Selection methods change
 * the single HashSet held in selectedDeviceSetLiveData in place and then set it again so observers
 * are notified. Instances are built through Factory, which passes in the caller's starting
 * selection.
 */
package com.jalvodex.monitor.ac.ui.deviceMultiSelect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.jalvodex.monitor.utils.GroupUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class MultiSelectViewModel extends AndroidViewModel {
    private final DataRepository mRepository;
    private MutableLiveData<String> filterLiveData = new MutableLiveData<>();
    private MutableLiveData<Group> currGroupLiveData = new MutableLiveData<>();
    /**
     * This initializer uses the two LiveData fields above, so it must stay after them in
     * declaration order.
     */
    private GroupFilterMediatorLiveData trigger = new GroupFilterMediatorLiveData(currGroupLiveData, filterLiveData);
    private LiveData<List<Device>> deviceListLiveData;
    private LiveData<List<Group>> groupListLiveData;
    private MutableLiveData<HashSet<Device>> selectedDeviceSetLiveData = new MutableLiveData<>();

    void setFilter(String filter) {
        filterLiveData.setValue(filter);
    }
    void setCurrGroup(Group group) {
        currGroupLiveData.setValue(group);
    }

    /**
     * This changes the same set object that getSelectedDeviceSet hands out. Setting it again
     * notifies observers even though the reference is unchanged.
     */
    void toggleSelection(Device device) {
        HashSet<Device> selectedDeviceSet = getSelectedDeviceSet();
        if (selectedDeviceSet.contains(device)) {
            selectedDeviceSet.remove(device);
        } else {
            selectedDeviceSet.add(device);
        }
        setSelectedDeviceSet(selectedDeviceSet);
    }
    /**
     * Replaces the selection with exactly the devices now listed under the current filter and
     * group. If no list has loaded yet, the selection ends up empty.
     */
    HashSet<Device> selectAll() {
        HashSet<Device> selectedDeviceSet = getSelectedDeviceSet();
        selectedDeviceSet.clear();
        List<Device> deviceList = deviceListLiveData.getValue();
        if (deviceList != null) {
            selectedDeviceSet.addAll(deviceList);
        }
        setSelectedDeviceSet(selectedDeviceSet);
        return selectedDeviceSet;
    }

    /**
     * deselectAll and clearSelections both empty the set. Only deselectAll returns it, which the
     * activity uses to update the adapter.
     */
    HashSet<Device> deselectAll() {
        HashSet<Device> selectedDeviceSet = getSelectedDeviceSet();
        selectedDeviceSet.clear();
        setSelectedDeviceSet(selectedDeviceSet);
        return selectedDeviceSet;
    }

    void clearSelections() {
        HashSet<Device> selectedDeviceSet = getSelectedDeviceSet();
        selectedDeviceSet.clear();
        setSelectedDeviceSet(selectedDeviceSet);
    }

    /**
     * The result is never null, because the constructor always stores a set.
     */
    HashSet<Device> getSelectedDeviceSet() {
        return selectedDeviceSetLiveData.getValue();
    }

    private void setSelectedDeviceSet(HashSet<Device> set) {
        selectedDeviceSetLiveData.setValue(set);
    }
    ArrayList<Device> getSelectedDeviceList() {
        // This is a new list, so later selection changes do not alter a list already returned.
        return new ArrayList<>(getSelectedDeviceSet());
    }

    public MutableLiveData<HashSet<Device>> getSelectedDeviceSetLiveData() {
        return selectedDeviceSetLiveData;
    }

    LiveData<List<Device>> getDeviceListLiveData() {
        return deviceListLiveData;
    }


    LiveData<List<Group>> getGroupListLiveData() {
        return groupListLiveData;
    }

    private MultiSelectViewModel(Application application, ArrayList<Device> selectedDeviceList) {
        super(application);
        // A null starting list gives an empty set. Devices that are equal according to Device's
        // equals collapse into one entry.
        selectedDeviceSetLiveData.setValue(selectedDeviceList == null ? new HashSet<Device>()
                : new HashSet<>(selectedDeviceList));
        mRepository = DataRepository.getInstance(application.getApplicationContext());
        // Each new pair replaces the previous repository source, with the filter passed first and
        // the group second, matching the mediator's pair order.
        deviceListLiveData = Transformations.switchMap(trigger, new Function<Pair<String, Group>, LiveData<List<Device>>>() {
            @Override
            public LiveData<List<Device>> apply(Pair<String, Group> input) {
                return mRepository.getDeviceListLiveData(input.first, input.second);
            }
        });
        groupListLiveData = mRepository.getGroupListLiveData();
        // Seeds the group from the saved one. Because no filter is set yet, this first emission
        // queries with a null filter.
        setCurrGroup(GroupUtils.getSelectedGroup(application.getApplicationContext()));
    }

    /**
     * A custom factory is needed because the constructor takes the starting selection. create
     * ignores modelClass and always builds a MultiSelectViewModel.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private Application mApplication;

        private ArrayList<Device> mSelectedDeviceList;

        Factory(Application application, ArrayList<Device> selectedDeviceList) {
            mApplication = application;
            mSelectedDeviceList = selectedDeviceList;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MultiSelectViewModel(mApplication, mSelectedDeviceList);
        }
    }
}

/*
 * Merges a group source and a filter-text source into one stream of (filter, group) pairs.
 * Whenever either source changes, it emits a new pair that takes the current value of the other
 * source. As a result, the pair always holds the latest of both, with the filter first and the
 * group second.
 */
package com.jalvodex.monitor.ac.ui.deviceMultiSelect;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;

public class GroupFilterMediatorLiveData extends MediatorLiveData<Pair<String, Group>> {
    public GroupFilterMediatorLiveData(LiveData<Group> group, LiveData<String> filter) {
        addSource(group, new Observer<Group>() {
            @Override
            public void onChanged(@Nullable Group newGroup) {
                // If no filter has been set yet, the filter's value is null and the pair carries
                // null in its first slot.
                setValue(Pair.create(filter.getValue(), newGroup));
            }
        });

        addSource(filter, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String newFilter) {
                setValue(Pair.create(newFilter, group.getValue()));
            }
        });
    }
}

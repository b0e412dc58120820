/*
 * Exposes the AzsType list from DataRepository for the main screen and toggles an item's check
 * flag, storing the change. It also keeps an in-memory map from each loaded type to its points.
 * Callers fill and empty that map through putAzsInMap and removeAzsFromMap, and it lasts only as
 * long as this view model.
 */
package com.jalvodex.monitor.ac.ui.main;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainViewModel extends AndroidViewModel {
    private final DataRepository mRepository;
    private LiveData<List<AzsType>> azsTypeListLiveData;
    private HashMap<AzsType, List<AzsPoint>> azsMap;

    public MainViewModel(Application application) {
        super(application);
        mRepository = DataRepository.getInstance(application.getApplicationContext());
        azsTypeListLiveData = mRepository.getAzsTypeListLiveData();
        azsMap = new HashMap<>();
    }

    public LiveData<List<AzsType>> getAzsTypeListLiveData() {
        return azsTypeListLiveData;
    }

    public void changeCheckAzsType(AzsType azsType){
        // The flag is flipped on the caller's own object before the write, so that instance
        // changes even before the LiveData emits.
        azsType.setCheck(!azsType.isCheck());
        mRepository.updateAzsType(azsType);
    }

    public List<AzsType> getAzsTypeCheckedList(){
        List<AzsType> azsTypeList = new ArrayList<>();
        // Until the LiveData holds a value, the result is an empty list rather than null.
        if (azsTypeListLiveData.getValue() != null){
            for (AzsType azsType : azsTypeListLiveData.getValue()){
                if (azsType.isCheck())
                    azsTypeList.add(azsType);
            }
        }
        return azsTypeList;
    }

    public LiveData<List<AzsPoint>> getAzsPointListLiveData(String azsTypeId) {
        return mRepository.getAzsPointList(azsTypeId);
    }

    public void putAzsInMap(AzsType azsType, List<AzsPoint> azsPointList){
        azsMap.put(azsType, azsPointList);
    }

    public void removeAzsFromMap(AzsType azsType){
        azsMap.remove(azsType);
    }

    /**
     * Returns the map itself, so changes callers make through it also change what isAzsLoaded
     * reports.
     */
    public HashMap<AzsType, List<AzsPoint>> getAzsMap() {
        return azsMap;
    }

    /**
     * The lookup uses AzsType's equals and hashCode, the same methods that put and remove rely on.
     */
    public boolean isAzsLoaded(AzsType azsType) {
        return azsMap.containsKey(azsType);
    }
}

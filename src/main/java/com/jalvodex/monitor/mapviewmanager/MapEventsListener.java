/*
 * Callback contract through which the map reports user interaction to its host: clicks on devices,
 * track points, info windows, Azs points and clusters, plain and long map clicks, touches and
 * style changes. Two methods work the other way, letting the map ask which Azs types are checked
 * and which navigation marker is current.
 */
package com.jalvodex.monitor.mapviewmanager;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;
import com.jalvodex.monitor.mapviewmanager.mapclases.NavigationMarkerInfo;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;

import java.util.ArrayList;
import java.util.List;

public interface MapEventsListener {
    List<AzsType> getAzsTypeCheckedList();
    void onMapDeviceClick(String imei);
    void onTrackPointClick(BtsPoint point, Integer stopId);
    void onInfoWindowClick(BtsPoint point);
    void onAzsPointClick(AzsPoint azsPoint);
    void onClusterClick(ArrayList<String> imeiList);
    void onMapClick();
    void onMapLongClick(BtsPoint btsPoint);
    void onHideNavigationTrackClick();
    void onMapStyleChanged();
    void onMapTouch();
    NavigationMarkerInfo getCurrMarkerInfo();
}

/*
 * Collects the string ids under which map sources, layers and icon images are registered, plus an
 * animation length, for use within the mapviewmanager package. Ids for Azs points are built per
 * AzsType by appending the type's id to a fixed prefix. That gives each type its own source, point
 * layer and pair of cluster layers. A layer must name its source by the same exact string, so
 * renaming one constant means checking every place it is paired.
 */
package com.jalvodex.monitor.mapviewmanager;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;

public class Constant {
    /**
     * Source ids name the data collections that the layers further down render. Each id has to be
     * unique within a map style, so a new constant needs a new string.
     */
    static final String DIS_SOURCE_ID = "dis_source_id";
    static final String LOGISTIC_SQUARES_SOURCE_ID = "logistic_squares_source_id";
    static final String TOLL_ROADS_SOURCE_ID = "toll_roads_source_id";
    static final String TRACK_SOURCE_ID = "track_source_id";
    static final String SUB_TRACK_SOURCE_ID = "sub_track_source_id";
    static final String NAVIGATION_TRACK_SOURCE_ID = "navigation_track_source_id";
    static final String STOPS_SOURCE_ID = "stops_source_id";
    static final String DEVICES_SOURCE_ID = "devices_source_id";
    static final String DEVICE_CURRENT_ICON_SOURCE_ID = "device_current_icon_source_id";
    static final String DEVICE_MARKER_SOURCE_ID = "marker_source_id";

    static final String DIS_LAYER_ID = "dis_layer_id";
    static final String LOGISTIC_SQUARES_LAYER_ID = "logistic_squares_layer_id";
    static final String TOLL_ROADS_LAYER_ID = "toll_roads_layer_id";
    static final String TRACK_LAYER_ID = "track_layer_id";
    static final String SUB_TRACK_LAYER_ID = "sub_track_layer_id";
    static final String NAVIGATION_TRACK_LAYER_ID = "navigation_track_layer_id";
    static final String STOP_NUMBER_LAYER_ID = "stops_number_layer_id";
    static final String STOP_ICON_LAYER_ID = "stop_icon_layer_id";
    static final String CLUSTER_CIRCLES_LAYER_ID = "cluster_circles_layer_id";
    static final String CLUSTER_NUMBERS_LAYER_ID = "cluster_numbers_layer_id";
    static final String DEVICE_ICONS_LAYER_ID = "device_icons_layer_id";
    static final String DEVICE_CURRENT_ICON_LAYER_ID = "device_current_icon_layer_id";
    static final String DEVICE_NAMES_LAYER_ID = "device_names_layer_id";
    static final String DEVICE_MARKER_LAYER_ID = "marker_layer_id";

    private static final String AZS_POINT_LAYER_ID_PREFIX = "azs_point_layer_id_";
    private static final String AZS_POINT_SOURCE_ID_PREFIX = "azs_point_source_id_";
    private static final String AZS_POINT_CLUSTER_CIRCLES_LAYER_ID_PREFIX = "azs_point_cluster_circles_layer_id_";
    private static final String AZS_POINT_CLUSTER_NUMBERS_LAYER_ID_PREFIX = "azs_point_cluster_numbers_layer_id_";

    /**
     * Appends the type's id to the prefix, so a type whose getId() gives 3 yields
     * "azs_point_layer_id_3". Two types sharing an id would therefore share one layer, and the
     * same holds for the three methods below.
     */
    static String getAzsPointLayerId(AzsType azsType) {
        return AZS_POINT_LAYER_ID_PREFIX + azsType.getId();
    }

    static String getAzsPointSourceId(AzsType azsType) {
        return AZS_POINT_SOURCE_ID_PREFIX + azsType.getId();
    }

    static String getAzsPointClusterCirclesLayerId(AzsType azsType) {
        return AZS_POINT_CLUSTER_CIRCLES_LAYER_ID_PREFIX + azsType.getId();
    }

    static String getAzsPointClusterNumbersLayerId(AzsType azsType) {
        return AZS_POINT_CLUSTER_NUMBERS_LAYER_ID_PREFIX + azsType.getId();
    }

    /**
     * Names under which icon bitmaps are added to the map style, so that layers can refer to them
     * by name.
     */
    static final String STOP_RED_ICON_ID = "stop_red_icon_id";
    static final String STOP_GREEN_ICON_ID = "stop_green_icon_id";
    static final String STOP_RED_TEXT_ICON_ID = "stop_red_text_icon_id";
    static final String STOP_GREEN_TEXT_ICON_ID = "stop_green_text_icon_id";
    static final String ARROW_RED_ICON_ID = "arrow_red_icon_id";
    static final String ARROW_GREEN_ICON_ID = "arrow_green_icon_id";
    static final String DIS_RED_ICON_ID = "dis_red_icon_id";
    static final String DIS_BLUE_ICON_ID = "dis_blue_icon_id";



    static final int ANIMATION_LENGTH = 800;

}

// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Projection;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Features given in code (setGeoJson) or a URI (kept, not fetched). With clustering on, points
 * closer than the radius (screen px at the zoom asked) are presented as one cluster feature
 * (properties cluster, cluster_id, point_count) while the zoom is at most the cluster max zoom.
 */
public class GeoJsonSource extends Source {
    private final GeoJsonOptions options;
    private URI uri;
    private FeatureCollection featureCollection;
    private final Map<Integer, List<Feature>> clusterLeaves = new HashMap<>();

    public GeoJsonSource(String id) {
        this(id, new GeoJsonOptions());
    }

    public GeoJsonSource(String id, GeoJsonOptions options) {
        super(id);
        this.options = options;
    }

    public GeoJsonSource(String id, URI uri) {
        this(id);
        this.uri = uri;
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
        clusterLeaves.clear();
    }

    /**
     * The collection last set, or null.
     */
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    public URI getUri() {
        return uri;
    }

    /**
     * The features this source shows at that zoom: clusters in place of their points where
     * clustering applies, every other feature as given.
     */
    public List<Feature> querySourceFeatures(double zoom) {
        clusterLeaves.clear();
        List<Feature> features = featureCollection != null && featureCollection.features() != null
                ? featureCollection.features() : Collections.<Feature>emptyList();
        if (!options.cluster || zoom > options.clusterMaxZoom) {
            return new ArrayList<>(features);
        }
        int count = features.size();
        double[][] world = new double[count][];
        for (int i = 0; i < count; i++) {
            if (features.get(i).geometry() instanceof Point) {
                Point point = (Point) features.get(i).geometry();
                world[i] = Projection.toWorld(point.latitude(), point.longitude(), zoom);
            }
        }
        List<Feature> result = new ArrayList<>();
        boolean[] taken = new boolean[count];
        for (int i = 0; i < count; i++) {
            if (taken[i]) {
                continue;
            }
            List<Feature> leaves = new ArrayList<>();
            leaves.add(features.get(i));
            if (world[i] != null) {
                for (int j = i + 1; j < count; j++) {
                    if (!taken[j] && world[j] != null && Math.hypot(world[j][0] - world[i][0], world[j][1] - world[i][1]) < options.clusterRadius) {
                        taken[j] = true;
                        leaves.add(features.get(j));
                    }
                }
            }
            if (leaves.size() == 1) {
                result.add(features.get(i));
                continue;
            }
            double longitude = 0;
            double latitude = 0;
            for (Feature leaf : leaves) {
                longitude += ((Point) leaf.geometry()).longitude() / leaves.size();
                latitude += ((Point) leaf.geometry()).latitude() / leaves.size();
            }
            Feature cluster = Feature.fromGeometry(Point.fromLngLat(longitude, latitude));
            cluster.addBooleanProperty("cluster", true);
            cluster.addNumberProperty("cluster_id", i);
            cluster.addNumberProperty("point_count", leaves.size());
            clusterLeaves.put(i, leaves);
            result.add(cluster);
        }
        return result;
    }

    /**
     * The features the cluster (from the last querySourceFeatures) groups.
     */
    public FeatureCollection getClusterChildren(Feature cluster) {
        List<Feature> leaves = cluster.hasProperty("cluster_id")
                ? clusterLeaves.get(cluster.getNumberProperty("cluster_id").intValue()) : null;
        return FeatureCollection.fromFeatures(leaves != null ? leaves : new ArrayList<Feature>());
    }
}

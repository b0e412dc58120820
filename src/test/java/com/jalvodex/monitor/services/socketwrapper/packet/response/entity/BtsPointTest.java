package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A tap on the track line picks the segment nearest to the tap by this distance. */
public class BtsPointTest {
    private static final BtsPoint L1 = new BtsPoint(0, 0);
    private static final BtsPoint L2 = new BtsPoint(0, 0.01);

    private static double toSegment(double latitude, double longitude) {
        return BtsPoint.getPointToLineDistance(new BtsPoint(latitude, longitude), L1, L2);
    }

    @Test
    public void distanceToASegmentIsToItsNearestPoint() {
        double metresPerDegree = BtsPoint.getPointToPointDistance(L1, L2) / 0.01;
        // beyond either end: the distance to that end
        assertEquals(0.005 * metresPerDegree, toSegment(0, -0.005), 1);
        assertEquals(0.005 * metresPerDegree, toSegment(0, 0.015), 1);
        // beside it: the perpendicular distance, near the middle and farther out
        assertEquals(0.001 * metresPerDegree, toSegment(0.001, 0.005), 1);
        assertEquals(0.01 * metresPerDegree, toSegment(0.01, 0.005), 1);
    }
}

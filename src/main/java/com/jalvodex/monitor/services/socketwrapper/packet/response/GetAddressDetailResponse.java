/*
 * Serializable nested model of an address-detail reply, reaching a latitude and longitude through
 * response, result, geometry and location.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import java.io.Serializable;

public class GetAddressDetailResponse implements Serializable {

    public float exitCode;
    public Response response;

    /**
     * These are inner, non-static classes, so each instance is tied to an enclosing instance of
     * its outer class.
     */
    public class Response implements Serializable{
        public String status;
        public Result result;

        public class Result implements Serializable{
            public Geometry geometry;

            public class Geometry implements Serializable{
                public Location location;

                public class Location implements Serializable{
                    public float lat;
                    public float lng;
                }
            }
        }
    }
}

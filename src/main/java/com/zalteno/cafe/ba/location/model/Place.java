/*
 * Data holder that Gson fills from one entry of the places reply, with the place's centre point
 * nested as LonLat.
 */
package com.zalteno.cafe.ba.location.model;

public class Place {
    public String woeid;
    public String name;
    public String country;
    public String timezone;
    public LonLat centroid;

    /**
     * Builds an id from the centre point, so latitude 43.85 and longitude 18.41 give
     * "43.85,18.41"; centroid must be non-null.
     */
    public String createId() {
        return centroid.latitude + "," + centroid.longitude;
    }

    public class LonLat {

        public double latitude;
        public double longitude;

        @Override
        public String toString() {
            return "LonLat{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Place{" +
                "woeid='" + woeid + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", timezone='" + timezone + '\'' +
                ", centroid=" + centroid +
                '}';
    }
}

/*
 * Holds one nearby person's row. Values are set once in the constructor and read only through
 * getters, since there are no setters. Coordinates and distance are boxed Doubles and may hold
 * null. CustomAdapterLokasi shows the distance as kilometres.
 */
package com.ic.smartdesa;

/** One member or blood donor near the user, as the list..._v9.php scripts send it (ListGolonganDarahPasebayaActivity). */
public class DataLokasi {

    String name;
    String telepon;
    Double latitude;
    Double longitude;
    Double distance;

    public DataLokasi(String name, String telepon, Double latitude, Double longitude, Double distance) {
        this.name = name;
        this.telepon = telepon;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getTelepon() {
        return telepon;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getDistance() {
        return distance;
    }
}

/*
 * Holds one alarm entry as plain fields. They are set once in the constructor and only read
 * through getters afterwards.
 */
package com.ic.smartdesa;

/** One panic-button alarm near the user, as lokasipanikbutton.php sends it (ListPanikButtonActivity). */
public class MyData {

    String name;
    Double latitude;
    Double longitude;
    /**
     * These are boxed Doubles, so they can carry null where a primitive could not. A caller that
     * unboxes them then throws NullPointerException.
     */
    Double distance;
    String username;
    String waktu_kejadian;

    public MyData(String name, Double latitude, Double longitude, Double distance, String username, String waktu_kejadian) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.username = username;
        this.waktu_kejadian = waktu_kejadian;
    }

    public String getName() {
        return name;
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

    public String getUsername() {
        return username;
    }

    public String getWaktu_kejadian() {
        return waktu_kejadian;
    }
}

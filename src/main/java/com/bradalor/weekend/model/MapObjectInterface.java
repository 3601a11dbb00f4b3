/*
 * Contract for an object with a long id, a name, and latitude and longitude passed as strings.
 */
package com.bradalor.weekend.model;

public interface MapObjectInterface {
    long getId();
    String getLat();
    String getLng();
    String getName();

    void setId(long id);
    void setLat(String lat);
    void setLng(String lng);
    void setName(String name);
}

/*
 * Contract for a named object with a long id and a position kept as latitude and longitude
 * strings.
 */
package com.bradalor.weekend.model.v1;

public interface MapObjectInterface {

    public String getLat();

    public void setLat(String lat);

    public String getLng();

    public void setLng(String lng);

    public String getName();

    public void setName(String name);

    public long getId();

    public void setId(long id);

}

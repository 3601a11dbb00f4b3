/*
 * Contract for an object identified by a name and a long id.
 */
package com.bradalor.weekend.model.v1;

public interface ObjectInterface {

    public String getName();

    public void setName(String name);

    public long getId();

    public void setId(long id);

}

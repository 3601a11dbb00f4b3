/*
 * Minimal contract for an object identified by a long id and named by a string.
 */
package com.bradalor.weekend.model;

public interface ObjectInterface {
    long getId();
    String getName();

    void setId(long id);
    void setName(String name);
}

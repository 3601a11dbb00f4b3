/*
 * BaseModel subtype that adds one unannotated int, distance_level, a name Destination also uses.
 */
package com.bradalor.weekend.model.v2;

public class DistrictHeader extends BaseModel {

    public int distance_level;
}

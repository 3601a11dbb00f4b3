/*
 * BaseModel subtype that adds one unannotated int, footerIndex.
 */
package com.bradalor.weekend.model.v2;

public class DistrictFooter extends BaseModel {

    public int footerIndex;

}

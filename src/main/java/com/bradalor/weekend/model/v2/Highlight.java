/*
 * BaseModel subtype that adds no members, so it differs from BaseModel only by type.
 */
package com.bradalor.weekend.model.v2;

public class Highlight extends BaseModel {

}

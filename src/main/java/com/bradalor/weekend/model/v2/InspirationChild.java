package com.bradalor.weekend.model.v2;

/**
 * Child of an Inspiration; its id is the inspiration_id of the filtered list.
 */
public class InspirationChild extends BaseModel {

}

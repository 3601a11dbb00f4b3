package com.bradalor.weekend.model.v2;

/**
 * Section header of the city list; its name is the name_index of the cities below it.
 */
public class CityHeader extends BaseModel {

}

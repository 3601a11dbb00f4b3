package com.bradalor.weekend.model.v1;

/**
 * Answer type of WeekendClient.getPoiInfo (pois/{id}.json); no caller reads any of its members.
 */
public class PoiDetailInfo {
}

package com.bradalor.weekend.model.v1;

/**
 * Element type of WeekExperienceDetailActivity.splitDatas; no caller reads any of its members.
 */
public class SplitData {
}

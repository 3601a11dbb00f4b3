package com.bradalor.weekend.model.v1;

/**
 * Element type of ActivityDetailInfo.tags and of WeekendClient.getTagsList (tags.json); no caller
 * reads any of its members.
 */
public class TagItem {
}

package com.bradalor.weekend.model.v1;

/**
 * Photo handed to ImageEventCallBack.moreItemClick; no caller reads any of its members.
 */
public class Photo {
}

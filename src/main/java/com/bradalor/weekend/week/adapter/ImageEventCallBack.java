/*
 * Declares one callback that receives a clicked view together with its Photo.
 */
package com.bradalor.weekend.week.adapter;

import android.view.View;

import com.bradalor.weekend.model.v1.Photo;

public interface  ImageEventCallBack {

	void moreItemClick(View view, Photo data);

}

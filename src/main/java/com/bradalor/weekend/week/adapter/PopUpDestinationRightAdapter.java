package com.bradalor.weekend.week.adapter;

import android.content.Context;

import com.bradalor.weekend.model.v2.District;

import java.util.List;

/**
 * Right-hand list of the districts of the destination group picked on the left, with the selected
 * row highlighted.
 */
public class PopUpDestinationRightAdapter extends PopUpNameListAdapter<District> {

	/**
	 * Rows and the highlight of the select-index row come from PopUpNameListAdapter.
	 */
	public PopUpDestinationRightAdapter(Context context, List<District> content) {
		super(context, content);
	}
}

package com.bradalor.weekend.week.adapter;

import android.content.Context;

import com.bradalor.weekend.model.v2.InspirationChild;

import java.util.List;

/**
 * Right-hand list of the children of the inspiration picked on the left, with the selected
 * row highlighted.
 */
public class PopUpInspirationRightAdapter extends PopUpNameListAdapter<InspirationChild> {

	/**
	 * Rows and the highlight of the select-index row come from PopUpNameListAdapter.
	 */
	public PopUpInspirationRightAdapter(Context context, List<InspirationChild> content) {
		super(context, content);
	}
}

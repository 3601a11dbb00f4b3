package com.bradalor.weekend.week.adapter;

import android.content.Context;

import com.bradalor.weekend.model.v2.BaseModel;

import java.util.List;

/**
 * Single-list popup of filter options; the row whose id equals the user match id is highlighted.
 */
public class PopUpListAdapter extends PopUpNameListAdapter<BaseModel> {

	public PopUpListAdapter(Context context, List<BaseModel> content) {
		super(context, content);
	}

	/**
	 * Selection is by id, so it follows the item and not its position.
	 */
	@Override
	protected boolean isSelected(int position, BaseModel item) {
		// The position is ignored, so every row whose id equals the match id is highlighted.
		return item.getId() == getUserMatchID();
	}
}

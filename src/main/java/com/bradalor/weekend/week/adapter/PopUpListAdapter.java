package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.BaseModel;

import java.util.List;

/**
 * Single-list popup of filter options; the row whose id equals the user match id is highlighted.
 */
public class PopUpListAdapter extends AbstractListAdapter<BaseModel> {

	public PopUpListAdapter(Context context, List<BaseModel> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_popup_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BaseModel item = getItem(position);
		holder.titleView.setText(item.getName());

		// Selection is by id, so it follows the item and not its position.
		boolean isSelect = item.getId() == getUserMatchID();
		holder.titleView.setTextColor(mContext.getResources().getColor(
				isSelect ? R.color.font_highlighted : R.color.font_dark));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}

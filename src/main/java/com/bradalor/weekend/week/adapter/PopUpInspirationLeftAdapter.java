/*
 * Binds each inspiration's name to a row of layout_tag_list_item, caching the title view in a
 * ViewHolder on the row's tag. The row whose position equals getSelectIndex() gets the select
 * background colour.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.Inspiration;

import java.util.List;

/**
 * Left-hand list of inspirations, titled by name, with the selected row highlighted.
 */
public class PopUpInspirationLeftAdapter extends AbstractListAdapter<Inspiration> {

	public PopUpInspirationLeftAdapter(Context context, List<Inspiration> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_tag_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Inspiration item = getItem(position);
		holder.titleView.setText(item.getName());

		// Selection is by position, so it stays on the same row even if the list content changes.
		// The background is set on every bind so a recycled row loses a former highlight.
		boolean isSelect = position == getSelectIndex();
		holder.titleView
				.setBackgroundDrawable(mContext.getResources().getDrawable(
						isSelect ? R.color.list_item_bg_select_color
								: R.color.list_item_bg_normal_color));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}

/*
 * Lists categories as text rows and marks the one whose id equals getUserMatchID from the base
 * adapter. getSelectItemIndex finds that row's position for callers. getView gives the matching
 * row the selected background and uses highlighted text only when that row is first.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.CategoryItem;

import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class WeekCategoryListAdapter extends
		AbstractListAdapter<CategoryItem> {

	public WeekCategoryListAdapter(Context context, List<CategoryItem> content) {
		super(context, content);
	}

	public int getSelectItemIndex(){
		// Returns the position of the first item with a matching id; with no match the loop ends
		// with index equal to the list size, such as 3 for three items, and a null list gives 0.
		int index = 0;
		if (mContent != null) {
			Iterator<CategoryItem> iterator = mContent.iterator();
			while (iterator.hasNext()) {
				CategoryItem item = iterator.next();
				if (item.getId() == getUserMatchID()) {
					return index;
				}
				index++;
			}
		}
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_left_tag_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategoryItem item = getItem(position);
		holder.titleView.setText(item.getName());
		
		boolean isSelect = item.getId() == getUserMatchID();

		holder.titleView
				.setTextColor((isSelect && position == 0) ? mContext
						.getResources().getColor(R.color.font_highlighted)
						: mContext.getResources().getColor(R.color.font_dark));

		if (isSelect) {
			holder.titleView.setBackgroundColor(mContext.getResources()
					.getColor(R.color.list_item_bg_select_color));
		} else {
			// For unselected rows the transparent color is set and then replaced by the
			// select_bg_line drawable, since both calls set the same background and the last one
			// is what shows.
			holder.titleView.setBackgroundColor(mContext.getResources()
					.getColor(android.R.color.transparent));

			holder.titleView
					.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.select_bg_line));
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}

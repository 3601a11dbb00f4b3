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
 * Popup list of names (layout_popup_list_item) with the selected row in the highlight colour:
 * PopUpListAdapter, and the right-hand lists of the destination and inspiration popups.
 * The row at the select index is the selected one unless isSelected says otherwise.
 */
public class PopUpNameListAdapter<T extends BaseModel> extends AbstractListAdapter<T> {

	public PopUpNameListAdapter(Context context, List<T> content) {
		super(context, content);
	}

	/**
	 * By default the selection follows the position, so the highlight stays on the same position
	 * if the list changes order. PopUpListAdapter overrides this to match by id.
	 */
	protected boolean isSelected(int position, T item) {
		return position == getSelectIndex();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Every subclass shares this layout and its titleView; a row shows only the item's
			// name.
			convertView = mInflater.inflate(R.layout.layout_popup_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.titleView);
			// The holder is stored on the row so recycled rows skip the view lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = getItem(position);
		holder.titleView.setText(item.getName());

		// Colour is set on every bind so a recycled row does not keep another row's highlight.
		holder.titleView.setTextColor(mContext.getResources().getColor(
				isSelected(position, item) ? R.color.font_highlighted : R.color.font_dark));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}

package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.InspirationChild;

import java.util.List;

/**
 * Right-hand list of the children of the inspiration picked on the left, with the selected
 * row highlighted.
 */
public class PopUpInspirationRightAdapter extends AbstractListAdapter<InspirationChild> {

	public PopUpInspirationRightAdapter(Context context, List<InspirationChild> content) {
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
		InspirationChild item = getItem(position);
		holder.titleView.setText(item.getName());

		// Colour is set on every bind so a recycled row does not keep another row's highlight.
		boolean isSelect = position == getSelectIndex();
		holder.titleView.setTextColor(mContext.getResources().getColor(
				isSelect ? R.color.font_highlighted : R.color.font_dark));
		return convertView;
	}

	static class ViewHolder {
		public TextView titleView;
	}
}

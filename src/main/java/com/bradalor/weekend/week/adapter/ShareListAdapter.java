/*
 * Supplies a fixed two-row share menu, each row a title with a left-hand icon taken from a
 * ShareObject.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.ShareObject;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends AbstractListAdapter<ShareObject> {

	public ShareListAdapter(Context context, List<ShareObject> content) {
		// initData runs after super, so its fixed list replaces whatever mContent holds at that
		// point; the content argument does not decide the rows.
		super(context, content);
		initData();
	}

	void initData() {
		// Each ShareObject carries the row title, a drawable selector for the icon and a string
		// key; getView reads only the title and the drawable.
		mContent = new ArrayList<ShareObject>();
		mContent.add(new ShareObject("分享到微信",
				R.drawable.selector_navbar_share_weixin,"share_wechat"));
		mContent.add(new ShareObject("分享到朋友圈",
				R.drawable.selector_navbar_share_weixinfriend, "share_wechat_timeline"));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.act_shareitem_cell, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareObject object = getItem(position);
		holder.title.setText(object.getTitle());
		// The icon id goes in the left slot with zero for top, right and bottom, so only a left
		// drawable is drawn, at its intrinsic size.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(
				object.getRes(), 0, 0, 0);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}

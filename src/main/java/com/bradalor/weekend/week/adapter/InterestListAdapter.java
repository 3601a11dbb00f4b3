/*
 * Lays out interests as rows of twelve clickable labels, so one adapter position covers twelve
 * list entries. getCount packs the list into rows, getView turns a row into the index of its first
 * entry, and configData binds each of the twelve labels. Tapping a label toggles the Interest's
 * selected flag and keeps the selectedIds set of ids in step. It then notifies the optional
 * onItemClickCallBack. configData also adds or removes ids while binding, so the set follows both
 * the items' flags and the clicks.
 */
package com.bradalor.weekend.week.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v1.Interest;

import java.util.HashSet;
import java.util.List;

public class InterestListAdapter extends AbstractListAdapter<Interest>
		implements View.OnClickListener {

	private onItemClickCallBack callBack;

	/**
	 * Holds the row count from the latest getCount call; it is written there and read nowhere in
	 * this class.
	 */
	int count;
	/**
	 * Holds the ids of interests marked selected, updated both when rows are bound and when labels
	 * are clicked; setSelectedIds swaps in a caller's set, which these updates then modify.
	 */
	private HashSet<Long> selectedIds = new HashSet<Long>();

	public InterestListAdapter(Context context, List<Interest> content) {
		super(context, content);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_interest_item, null);
			holder = new ViewHolder();
			holder.lable_0 = (TextView) convertView.findViewById(R.id.lable_0);
			holder.lable_1 = (TextView) convertView.findViewById(R.id.lable_1);
			holder.lable_2 = (TextView) convertView.findViewById(R.id.lable_2);
			holder.lable_3 = (TextView) convertView.findViewById(R.id.lable_3);
			holder.lable_4 = (TextView) convertView.findViewById(R.id.lable_4);
			holder.lable_5 = (TextView) convertView.findViewById(R.id.lable_5);
			holder.lable_6 = (TextView) convertView.findViewById(R.id.lable_6);
			holder.lable_7 = (TextView) convertView.findViewById(R.id.lable_7);
			holder.lable_8 = (TextView) convertView.findViewById(R.id.lable_8);
			holder.lable_9 = (TextView) convertView.findViewById(R.id.lable_9);
			holder.lable_10 = (TextView) convertView.findViewById(R.id.lable_10);
			holder.lable_11 = (TextView) convertView.findViewById(R.id.lable_11);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int itemsPerRow = 12;

		// Converts the row position into the list index of the row's first interest: row 2 starts
		// at index 24, and its labels read indices 24 to 35.
		position = position * itemsPerRow;

		configData(0, position, holder.lable_0);
		configData(1, position, holder.lable_1);
		configData(2, position, holder.lable_2);
		configData(3, position, holder.lable_3);
		configData(4, position, holder.lable_4);
		configData(5, position, holder.lable_5);
		configData(6, position, holder.lable_6);
		configData(7, position, holder.lable_7);
		configData(8, position, holder.lable_8);
		configData(9, position, holder.lable_9);
		configData(10, position, holder.lable_10);
		configData(11, position, holder.lable_11);
		return convertView;
	}

	static class ViewHolder {
		TextView lable_0;
		TextView lable_1;
		TextView lable_2;
		TextView lable_3;
		TextView lable_4;
		TextView lable_5;
		TextView lable_6;
		TextView lable_7;
		TextView lable_8;
		TextView lable_9;
		TextView lable_10;
		TextView lable_11;
	}

	void configData(int index, int position, TextView textView) {

		// Each label reads the entry at row start plus its slot; a null item hides the label with
		// GONE instead of leaving stale text from a recycled row.
		Interest item = getItem(index + position);

		if (item != null) {
			textView.setText(item.getName());
			textView.setVisibility(View.VISIBLE);
			// The Interest is stored as the view's tag so onClick can recover which entry was
			// tapped; this adapter itself is the shared click listener.
			textView.setTag(item);
			textView.setOnClickListener(this);

			textView.setSelected(item.isSelected());
			// Binding re-syncs the id set with the item's flag, so the set follows flags changed
			// elsewhere once their row is drawn.
			if (item.isSelected()) {
				selectedIds.add(item.getId());
			} else {
				selectedIds.remove(item.getId());
			}
		} else {
			textView.setVisibility(View.GONE);
		}

	}

	@Override
	public int getCount() {
		// Float division before ceil rounds a partial last row up: 26 interests give 26/12f =
		// 2.17, so 3 rows; 24 give exactly 2; a null list gives 0.
		count = (int) (mContent == null ? 0 : Math.ceil(mContent.size() / 12f));
		return count;
	}

	public HashSet<Long> getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(HashSet<Long> selectedIds) {
		this.selectedIds = selectedIds;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Interest set during binding; its flag and the id set are toggled together
		// to stay consistent, and v.setSelected updates the label's selected state at once without
		// a rebind.
		Interest item = (Interest) v.getTag();
		if (item != null) {
			if (item.isSelected()) {
				item.setSelected(false);
				selectedIds.remove(item.getId());
			} else {
				item.setSelected(true);
				selectedIds.add(item.getId());
			}
			v.setSelected(item.isSelected());
		}
		// The callback fires on every click, after the selection has changed, even when the view
		// carried no Interest tag.
		if (getCallBack() != null) {
			getCallBack().onItemTouchedCallBack();
		}
	}

public	interface onItemClickCallBack {
		void onItemTouchedCallBack();
	}

	public onItemClickCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(onItemClickCallBack callBack) {
		this.callBack = callBack;
	}

}

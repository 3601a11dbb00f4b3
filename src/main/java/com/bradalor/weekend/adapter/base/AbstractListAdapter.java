package com.bradalor.weekend.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter over a list of items. The list may be null (an empty adapter); getItem gives
 * null for a position outside it. getContents returns the adapter's own list, so sorting it in
 * place and calling notifyDataSetChanged reorders the rows.
 * A select index (by position) and a user match id (by item id) are kept for subclasses that
 * highlight one row.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mContent;

	/**
	 * Both values start at 0 until a subclass or caller sets them.
	 */
	private int selectIndex;
	private long userMatchID;

	public AbstractListAdapter(Context context, List<T> content) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mContent = content;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty adapter rather than throwing.
		return mContent == null ? 0 : mContent.size();
	}

	@Override
	public T getItem(int position) {
		if (mContent == null || position < 0 || position >= mContent.size()) {
			return null;
		}
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when rows are inserted or reordered. BaseAdapter
		// reports ids as not stable.
		return position;
	}

	public List<T> getContents() {
		return mContent;
	}

	public void setContents(List<T> content) {
		// The list is stored as given and nothing is notified. Callers call notifyDataSetChanged
		// themselves.
		mContent = content;
	}

	/**
	 * Appends a page of items; a null page adds nothing.
	 */
	public void addAll(List<T> content) {
		if (content == null) {
			return;
		}
		if (mContent == null) {
			// Appending to a null adapter creates the list, so later pages append to it.
			mContent = new ArrayList<T>();
		}
		// This does not notify. Callers call notifyDataSetChanged after appending.
		mContent.addAll(content);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public long getUserMatchID() {
		return userMatchID;
	}

	public void setUserMatchID(long userMatchID) {
		this.userMatchID = userMatchID;
	}
}

/*
 * Adapter base for a ListView over an untyped list. Count and item lookups read mList, and each
 * row is built by the subclass in getItemView.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ContextListAdapter extends BaseAdapter {

	protected Context mContext;

	protected List<?> mList;

	public ContextListAdapter(Context mContext, List<?> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so the list shows no rows and getItem is not reached.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

}

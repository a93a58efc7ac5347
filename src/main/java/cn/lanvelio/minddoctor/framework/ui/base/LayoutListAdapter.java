/*
 * Typed list adapter that inflates one fixed row layout per item. getView gets a ViewHolder2 for
 * the row from its layout id and position, passes it with the item to the subclass's convert, and
 * returns the holder's view. mHeaderLayoutId is stored but not read in this class.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public abstract class LayoutListAdapter<M> extends BaseAdapter {

    protected List<M> mItems;
    protected final Context mContext;				//上下文
    protected final int mLayoutId;	//布局ID
    protected LayoutInflater mInflater;
    protected final int mHeaderLayoutId;

    /**
     * @param context
     * @param items 数据
     * @param layoutId 布局id
     */
    public LayoutListAdapter(Context context, List<M> items, int layoutId) {
        // A header layout id of 0 is passed when none is given.
        this(context, items, layoutId, 0);
    }

    /**
     * @param context
     * @param items 数据
     * @param layoutId 布局id
     * @param headerlayoutId  页面头部布局
     */
    public LayoutListAdapter(Context context, List<M> items, int layoutId, int headerlayoutId) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLayoutId = layoutId;
        mHeaderLayoutId = headerlayoutId;
        mItems = items;
    }

    protected abstract void convert(ViewHolder2 helper, M item);

    @Override
    public int getCount() {
        // Count and item lookups read mItems directly, so the list passed in must be non-null.
        return mItems.size();
    }

    @Override
    public M getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share mLayoutId; the subclass only binds data through the holder in convert.
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent, mLayoutId, position);

        convert(holder, getItem(position));
        return holder.getItemView();
    }


}

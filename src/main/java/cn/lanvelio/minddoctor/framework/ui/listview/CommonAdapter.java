/*
 * Generic base adapter for list views; each row is built by getView, which gets a ViewHolder2 for
 * the row and hands it, with the item at that position, to the subclass's convert before returning
 * the holder's view. The row count, the items and the ids all come from the shared items list, so
 * a row's id is just its position.
 */
package cn.lanvelio.minddoctor.framework.ui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<M> extends BaseAdapter {

    protected final Context context;
    protected List<M> items;
    protected final int layoutId;
    protected LayoutInflater inflater;
    protected final int headerLayoutId;


    public CommonAdapter(Context context, List<M> items, int layoutId) {
        // Delegates with a header layout id of 0.
        this(context, items, layoutId, 0);
    }

    public CommonAdapter(Context mContext, List<M> items, int layoutId, int headerlayoutId) {
        super();
        this.inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.layoutId = layoutId;
        this.headerLayoutId = headerlayoutId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 viewHolder = ViewHolder2.getHolder(context, convertView, parent, layoutId, position);
        // A reused holder still shows whatever it was given for its previous row, so convert has
        // to set every view it depends on.
        convert(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }

    protected abstract void convert(ViewHolder2 viewHolder, M item);

    @Override
    public int getCount()

    {
        // Requires items to be non-null; an empty list gives no rows.
        return items.size();
    }

    @Override
    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

/*
 * Keeps the caller's list by reference, so edits to that list show up on the next rebuild. The
 * single change callback is installed by TagFlowLayout.setAdapter. notifyDataChanged runs that
 * callback, and it does nothing before an adapter is attached.
 */
package cn.lanvelio.minddoctor.framework.ui.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器：数据变化后调用 notifyDataChanged 重建标签
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private Runnable onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChangedListener(Runnable listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero tags, so TagFlowLayout never calls getItem on it.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 标签初始是否为选中状态
     */
    public boolean setSelected(int position, T t) {
        // TagFlowLayout applies this value with View.setSelected every time it rebuilds the tags.
        return false;
    }
}

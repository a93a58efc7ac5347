/*
 * setAdapter registers changeAdapter as the adapter's change callback and builds the tags once.
 * Each later notifyDataChanged throws away all tag views and asks the adapter for new ones, so no
 * view is reused. Each tag's selected state is reset from TagAdapter.setSelected on every rebuild.
 * Every tag gets its own click listener bound to its position at creation.
 */
package cn.lanvelio.minddoctor.framework.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 生成标签的流式布局，点击标签回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new Runnable() {
            @Override
            public void run() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i);
        }
    }

    /**
     * A generic helper that binds the wildcard adapter's T, so the item from getItem can be passed
     * back to getView and setSelected.
     */
    private <T> void addTag(TagAdapter<T> tagAdapter, final int position) {
        T item = tagAdapter.getItem(position);
        final View tagView = tagAdapter.getView(this, position, item);
        tagView.setSelected(tagAdapter.setSelected(position, item));
        addView(tagView);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after setAdapter.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            }
        });
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}

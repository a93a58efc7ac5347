/*
 * Shows one view per adapter item in a horizontally scrolling row. The views go into the single
 * ViewGroup that sits at child index 0. A DataSetObserver registered on the current adapter
 * rebuilds that row when the data changes and empties it when the data is invalidated. That child
 * must already exist before setAdapter, before any data change and before measuring, because every
 * path casts getChildAt(0) without a check.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/***
 * <ul>
 * <strong>基于Adapter构建</strong>
 * </ul>
 * <ul>
 * <strong>基本hierachy:</strong>
 * <li>1.HorizontalScrollView 2.ViewGroup 3.adapter构建的视图item</li>
 * </ul>
 *
 */

public class AdapterScrollView extends HorizontalScrollView {

    /**
     * The current data source; the observer is registered on this adapter and only on this one.
     */
    private Adapter adapter;

    /**
     * Created once in every constructor, so it exists before the first setAdapter; the same
     * instance is later unregistered from the old adapter.
     */
    private DataSetObserver observer;

    public AdapterScrollView(Context context) {
        super(context);
        initObserver();
    }

    public AdapterScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initObserver();
    }

    public AdapterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver();
    }


    void initObserver() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshChildren();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                // Invalidation only clears the row; nothing is rebuilt until a later onChanged or
                // setAdapter.
                ViewGroup parent = (ViewGroup) getChildAt(0);
                parent.removeAllViews();
            }
        };
    }

    /**
     * Rebuilds from scratch: every child is removed, then getView is called with a null
     * convertView for each position. For example, a count of 3 always leaves exactly 3 fresh
     * children, and a count of 0 leaves the row empty.
     */
    private void refreshChildren() {
        ViewGroup parentViewGroup = (ViewGroup) getChildAt(0);
        parentViewGroup.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            parentViewGroup.addView(adapter.getView(i, null, parentViewGroup));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies 30 raw pixels of start and end padding to the row on every measure pass, so
        // padding set elsewhere on that child is overwritten.
        getChildAt(0).setPaddingRelative(30, 0, 30, 0);
    }

    public void setAdapter(Adapter adapter) {
        // Detaches the previous adapter so its later changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must be non-null: registering the observer on null throws
        // NullPointerException before the row is filled.
        this.adapter.registerDataSetObserver(this.observer);
        refreshChildren();
    }

    /**
     * Simulates a tap on the item view at index, which must be within the row's current child
     * count.
     */
    public void setClicked(int index){
        ((ViewGroup) getChildAt(0)).getChildAt(index).performClick();
    }
}

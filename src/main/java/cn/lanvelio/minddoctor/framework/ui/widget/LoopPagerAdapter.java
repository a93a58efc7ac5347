/*
 * Wraps another PagerAdapter so a ViewPager can loop. Page creation and destruction map each inner
 * position to a real one; update, state and view-matching calls pass straight through to the
 * wrapped adapter. With boundary caching on, pages at the first and last real positions are set
 * aside when destroyed and handed back on the next instantiate. notifyDataSetChanged throws that
 * cache away.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 循环 ViewPager 的适配器包装：在真实页的前后各多放一页（首页前是末页，末页后是首页），
 * 内部位置 1..realCount 对应真实位置 0..realCount-1。
 * boundaryCaching 打开时，两端的页被移出时不销毁，再次显示时复用。
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private boolean boundaryCaching;
    /**
     * Keyed by inner position, not real position; each cached page is handed back once and then
     * removed.
     */
    private SparseArray<Object> boundaryCache = new SparseArray<>();

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // 没有真实页时不加首尾的两页
        int realCount = getRealCount();
        return realCount == 0 ? 0 : realCount + 2;
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // Example with 3 real pages: inner 0 gives (0 - 1) % 3 = -1, corrected to 2, the last
        // page; inner 4 gives 3 % 3 = 0, the first page. The fix-up is needed because Java's %
        // keeps the sign.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    private boolean isBoundary(int position) {
        int realFirst = 1;
        int realLast = getRealCount();
        // Checks inner positions 1 and realCount, which hold the first and last real pages; with a
        // single real page both are position 1.
        return position == realFirst || position == realLast;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching) {
            Object cached = boundaryCache.get(position);
            if (cached != null) {
                boundaryCache.remove(position);
                return cached;
            }
        }
        // With no cached object, the wrapped adapter builds the page at the real position.
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching && isBoundary(position)) {
            boundaryCache.put(position, object);
            return;
        }
        adapter.destroyItem(container, realPosition, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryCache = new SparseArray<>();
        super.notifyDataSetChanged();
    }
}

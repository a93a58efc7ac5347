/*
 * Holds the caller's list by reference and gives WheelView indexed, bounds-checked access to it,
 * so later changes to the list show through.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.pickerview;

import java.util.List;

/**
 * 滚轮的列表数据
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * @param length 一项显示的最大字数，列表本身不受影响
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    public T getItem(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Compares with equals and returns -1 when the item is absent.
     */
    public int indexOf(T item) {
        return items.indexOf(item);
    }
}

/*
 * Receives the index from getCurrentItem when WheelView's handler gets MSG_SELECTED.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.pickerview;

/**
 * 滚轮选中项变化回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

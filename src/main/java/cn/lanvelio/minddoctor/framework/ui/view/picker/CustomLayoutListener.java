/*
 * Callback that receives the root view of a custom picker layout.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import android.view.View;

/**
 * 自定义选择器布局加载完成回调
 */
public interface CustomLayoutListener {
    void onLayoutInflated(View v);
}

// Stand-in for the RongCloud IM UI kit's item click listener (io.rong.imkit.widget.adapter.IViewProviderListener).
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}

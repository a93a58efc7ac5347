// Stand-in for the sticky-headers library's adapter interface (com.timehop.stickyheadersrecyclerview 0.4.3). The served
// AAR is built on the old android.support RecyclerView, which this AndroidX build does not have; the app only
// implements this interface.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}

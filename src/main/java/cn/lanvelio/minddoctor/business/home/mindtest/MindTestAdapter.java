/*
 * Rows for MindTestListFragment's list. Beyond binding text and image, a tap on the
 * recomond_test_layout view is forwarded, with that row's item, to the listener set on the
 * adapter.
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import cn.lanvelio.minddoctor.business.model.home.HomeArticle;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Binds each HomeArticle into a mind_test_item row with title, cover and description.
 */
class MindTestAdapter extends BaseRecyclerViewWithHeadAdapter<HomeArticle> {

    MindTestAdapter(Context context, List<HomeArticle> items) {
        super(context, items, R.layout.mind_test_item);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder viewHolder, int i) {
        // Declared final so the click listener below can capture the item for this position.
        final HomeArticle item = getItem(i);
        viewHolder.setViewText(R.id.test_title, item.title);
        RoundedImageView imageView = (RoundedImageView) viewHolder.getView(R.id.test_cover);
        // The same error placeholder drawable is passed for both drawable arguments.
        ImageUtils.loadImageWithPlaceholders(mContext, imageView, item.cover, -1, -1, R.drawable.common_placeholder_error_5_2, R.drawable.common_placeholder_error_5_2);
        viewHolder.setViewText(R.id.test_describe, item.describe);
        viewHolder.setViewOnClickListener(R.id.recomond_test_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setOnItemClickListener is called, so taps before then
                // are dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(R.id.recomond_test_layout, item);
                }
            }
        });
    }
}

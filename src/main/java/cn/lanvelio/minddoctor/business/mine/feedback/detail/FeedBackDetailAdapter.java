/*
 * Binds each FeedBackItem to feedback_detail_item_layout through the head/foot base adapter. It
 * also attaches a delete_text tap that reports the item and its data position to the registered
 * position listener.
 */
package cn.lanvelio.minddoctor.business.mine.feedback.detail;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import model.FeedBackItem;

import java.util.List;

class FeedBackDetailAdapter extends BaseRecyclerViewWithHeadFootAdapter<FeedBackItem> {
    FeedBackDetailAdapter(Context context, List<FeedBackItem> datas) {
        super(context, datas, R.layout.feedback_detail_item_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder itemHolder, final int posInData) {
        super.onBindItemViewHolder(itemHolder, posInData);
        // The item is read when the holder is bound. A tap therefore reports the item and the
        // posInData captured at the most recent bind.
        FeedBackItem item=items.get(posInData);
        itemHolder.setViewOnClickListener(R.id.delete_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and taps do nothing until setItemClickPositionListener
                // is called.
                if (itemClickPositionListener != null) {
                    itemClickPositionListener.onItemClickPosition(R.id.delete_text, item, posInData);
                }
            }
        });
    }


}

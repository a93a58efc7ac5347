/*
 * A LinearLayout that CommentAdapter fills with comment rows. It holds the row click and
 * long-click listeners and an optional foot view, which the adapter appends after the rows on each
 * rebuild.
 */
package cn.lanvelio.minddoctor.business.common.multiImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CommentListView extends LinearLayout {
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private View mBaseView;

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getBaseView() {
        return mBaseView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * This only binds the adapter. Rows appear once the adapter's notifyDataSetChanged runs.
     */
    public void setAdapter(CommentAdapter adpter) {
        adpter.bindListView(this);
    }

    /**
     * The foot view is added at the end on the next rebuild. It is left out whenever the comment
     * list is empty.
     */
    public void setFootView(View view){
        this.mBaseView = view;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClick(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * 点击评论 item 处理
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 长按评论 item 处理
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}

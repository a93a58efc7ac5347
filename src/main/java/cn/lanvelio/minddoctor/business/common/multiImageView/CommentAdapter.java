/*
 * Turns a list of comments into the rows of a CommentListView, which is a plain LinearLayout
 * rather than a recycling list. bindListView must run first, and CommentListView.setAdapter does
 * this. Each notifyDataSetChanged then removes every child, inflates one row per comment in order
 * and appends the list view's foot view last. A row shows the author name, an optional "@" reply
 * target and the content, with the names colored. A tap on a row reports its position to the list
 * view's click listener.
 */
package cn.lanvelio.minddoctor.business.common.multiImageView;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.comment.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentAdapter {
    private Context mContext;
    private List<Comment> mDatas;
    private CommentListView mListview;

    /**
     * Starts with an empty list, so counts and rebuilds work before any data is set.
     */
    public CommentAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    public CommentAdapter(Context context, List<Comment> datas) {
        mContext = context;
        // Goes through setDatas, so a null list becomes an empty one.
        setDatas(datas);
    }

    private View getView(final int position) {
        View itemView = View.inflate(mContext, R.layout.common_item_comment, null);
        TextView comment = itemView.findViewById(R.id.topic_comment);
        // pos is the author name length, plus the reply target length when there is one. Only the
        // branch without a target reads it.
        int pos = 0 ;
        pos += mDatas.get(position).getDoctor().getDocName().length();
        if(!StringUtils.isEmpty(mDatas.get(position).getToName())){
            pos += mDatas.get(position).getToName().length();
        }
        SpannableString spannableString;
        if(!StringUtils.isEmpty(mDatas.get(position).getToName()) && mDatas.get(position).getToName().length() != 0){
            String commentStr = mDatas.get(position).getDoctor().getDocName() + "@" + mDatas.get(position).getToName() + ":" +
                    mDatas.get(position).getContent();
            spannableString = new SpannableString(commentStr);
            ForegroundColorSpan myColor1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_comment_name));
            // The first span colors the author name only, from 0 to its length.
            spannableString.setSpan(myColor1, 0, mDatas.get(position).getDoctor().getDocName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan myColor2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_comment_name));
            // Example: author "Li" and target "Wang" give "Li@Wang:hi". The first span covers 0..2
            // ("Li"), and this one covers 3..8, which is "Wang:". It skips the "@" and takes the
            // colon.
            spannableString.setSpan(myColor2, mDatas.get(position).getDoctor().getDocName().length()+1, mDatas.get(position).getDoctor().getDocName().length() + mDatas.get(position).getToName().length()+2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            String commentStr = mDatas.get(position).getDoctor().getDocName() + ":" +
                    mDatas.get(position).getContent();
            spannableString =  new SpannableString(commentStr);
            ForegroundColorSpan myColor = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_comment_name));
            // Here pos is just the author name length, so pos+1 colors the name and its colon. For
            // example, "Li:hi" is colored over 0..3.
            spannableString.setSpan(myColor, 0, pos+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        comment.setText(spannableString);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects a click listener to be set on the list view by the time a row is tapped.
                mListview.getOnItemClickListener().onItemClick(position);
            }
        });
        return itemView;
    }

    public void bindListView(CommentListView view) {
        if (view == null) {
            throw new IllegalArgumentException("CommentListView is null....");
        }
        this.mListview = view;
    }

    public int getCount() {
        if(mDatas ==null){
            return 0;
        }
        return mDatas.size();
    }

    public Comment getItem(int position) {
        if(mDatas ==null){
            return null;
        }
        if (position >= mDatas.size()) {
            // Only the upper bound is checked here. A negative position is left to List.get.
            throw new ArrayIndexOutOfBoundsException();
        }
        return mDatas.get(position);
    }

    public void notifyDataSetChanged() {
        Objects.requireNonNull(mListview,
                "listview is null, please bindListView first...");
        // This runs before the empty check, so an empty list also removes the foot view and does
        // not add it back.
        mListview.removeAllViews();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int count = mDatas.size();
        for (int i = 0; i < count; i++) {
            View itemView = getView(i);
            Objects.requireNonNull(itemView,
                    "listview item layout is null, please check getView()...");
            // Rows are inserted at their data index, so the screen order matches the list order.
            mListview.addView(itemView, i, params);
        }

        View baseView = mListview.getBaseView();
        if(baseView != null) {
            // Index -1 appends the foot view after all the comment rows.
            mListview.addView(baseView, -1, params);
        }
    }

    /**
     * 设置数据集 为 null 时，只初始化数据集
     *
     * @param datas 数据列表
     */
    public void setDatas(List<Comment> datas) {
        this.mDatas = datas == null ? new ArrayList<>() : datas;
    }

    /**
     * 获取所有数据
     *
     * @return 评论列表
     */
    public List<Comment> getDatas() {
        return mDatas;
    }
}

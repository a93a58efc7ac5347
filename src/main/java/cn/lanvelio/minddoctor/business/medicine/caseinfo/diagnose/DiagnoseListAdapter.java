/*
 * Shows diagnosis search results as "name (shortName)" and colours every case-insensitive
 * occurrence of the current search keyword in each row. A tap on a row passes that row's item to
 * the item click listener. The keyword comes from setSearchKeyword and is read on every bind, so
 * it must be set before any row is bound.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineCategoryItem;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断搜索列表
 */

class DiagnoseListAdapter extends BaseRecyclerViewWithHeadAdapter<MedicineCategoryItem> {
    /**
     * The keyword is stored as typed and lowercased only when matching.
     */
    private String searchKeyword;

    /**
     * 查找字符串中所有子字符串的位置
     *
     * @param parent 原字符串
     * @param child  要查找的子字符串
     * @return 所有位置，子字符串为空时返回null
     */
    private List<Integer> findAllIndexes(String parent, String child) {
        // The scan runs left to right and resumes after each match, so matches do not overlap:
        // "abcab" with "ab" gives [0, 3], and "aaa" with "aa" gives [0].
        List<Integer> positions = new ArrayList<>();
        int start = 0;
        int position = 0;
        while (true) {
            if (parent.indexOf(child, start) != -1) {
                // An empty child would be found at every start and would never move the scan
                // forward, so the method returns null instead of looping.
                if (!TextUtils.isEmpty(child)) {
                    position = parent.indexOf(child, start);
                } else {
                    return null;
                }
            } else {
                break;
            }
            positions.add(position);
            start = position + child.length();
        }
        return positions;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder cm, int i) {
        final MedicineCategoryItem item = items.get(i);
        TextView diagnoseName = (TextView) cm.getView(R.id.name);
        String content = item.name + " (" + item.shortName + ")";
        SpannableString ss = new SpannableString(content);
        final int COLOR_ID = ContextCompat.getColor(mContext, R.color.color_39BC65);
        // Both strings are lowercased so letter case does not affect matching; the positions found
        // in the lowercase copy are applied to the original text. Example: name "感冒", shortName
        // "GM" and keyword "gm" give "感冒 (GM)", a match at index 4 and a coloured span over 4..6.
        String lowerContent = content.toLowerCase();
        String lowerKeyword = searchKeyword.toLowerCase();
        if (lowerContent.contains(lowerKeyword)) {
            List<Integer> allIndexes = findAllIndexes(lowerContent, lowerKeyword);
            if(allIndexes != null){
                for (int j = 0; j < allIndexes.size(); j++) {
                    int position = allIndexes.get(j);
                    ss.setSpan(new ForegroundColorSpan(COLOR_ID), position, position
                            + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        diagnoseName.setText(ss);
        // The listener is looked up at click time, so a listener set after binding still receives
        // taps.
        cm.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v.getId(), item);
                }
            }
        });
    }

    DiagnoseListAdapter(Context context, List<MedicineCategoryItem> data) {
        super(context, data, R.layout.diagnose_list_item_layout);
    }
}

/*
 * Renders each selectable option as a list row with its label and a check icon that shows only
 * when the option is selected. The fragment owns the option list and passes it in through the
 * constructor or setItems. It then calls notifyDataSetChanged so getItemView rereads the
 * isSelected flags it has changed.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.frequency;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class FrequencyAdapter extends ContextListAdapter {
    private Context context;

    public FrequencyAdapter(Context context, List<SelectableOption> nodeList) {
        super(context, nodeList);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // The row view comes from ViewHolder2 for this position, and the three child views are
        // looked up through it.
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent,
                R.layout.filll_goodat_crowd_item_layout, position);
        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.llItem);
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        ImageView rightImg = (ImageView) holder.findView(R.id.img_right);
        SelectableOption item = (SelectableOption) mList.get(position);
        // An empty or null label is written as an empty string, so a reused row never keeps the
        // previous option's text.
        if (!TextUtils.isEmpty(item.label)) {
            tvName.setText(item.label);
        } else {
            tvName.setText("");
        }

        // Unselected rows set the icon's alpha to 0 rather than hiding it, so the icon keeps its
        // space and labels stay aligned whether a row is checked or not.
        if (item.isSelected) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            rightImg.setImageResource(R.drawable.common_checked);
            rightImg.setAlpha(1.0f);
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            rightImg.setImageResource(R.drawable.common_uncheck);
            rightImg.setAlpha(0.0f);
        }

        return holder.getItemView();
    }

    /**
     * This only swaps the list reference; the caller must call notifyDataSetChanged for the list
     * view to redraw.
     */
    public void setItems(List<SelectableOption> nodeList) {
        mList = nodeList;
    }
}

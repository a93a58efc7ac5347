/*
 * Renders the selectable "good at crowd" options as list rows, each showing the option's label and
 * a checked or unchecked icon taken from its isSelected flag. The fragment owns the list and
 * toggles the flags. This adapter only reads them on each redraw, so a flag change appears only
 * after notifyDataSetChanged.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.crowd;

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

public class GoodAtCrowdAdapter extends ContextListAdapter {
    private Context context;

    public GoodAtCrowdAdapter(Context context, List<SelectableOption> mList) {
        super(context, mList);
        this.context = context;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The holder can reuse a recycled convertView, so each branch below must reset both the
        // text and the icon; otherwise a row would keep another option's state.
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.filll_goodat_crowd_item_layout
                , position);

        RelativeLayout llItem = (RelativeLayout) holder.findView(R.id.llItem);
        TextView tvTime = (TextView) holder.findView(R.id.tvTime);
        ImageView imgRight = (ImageView) holder.findView(R.id.img_right);
        SelectableOption itemModel = (SelectableOption) mList.get(position);
        if (!TextUtils.isEmpty(itemModel.label)) {
            tvTime.setText(itemModel.label);
        } else {
            tvTime.setText("");
        }

        if (itemModel.isSelected) {
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            imgRight.setImageResource(R.drawable.common_checked);
        } else {
            tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            imgRight.setImageResource(R.drawable.common_uncheck);
        }
        return holder.getItemView();
    }

    /**
     * Only swaps the backing reference. The caller must call notifyDataSetChanged afterwards, as
     * onDataLoaded does.
     */
    public void updateList(List<SelectableOption> nodeList) {
        mList = nodeList;
    }
}

/*
 * Shows each gender option as a row with its label and a check icon. Selection is not kept here:
 * every row reads isSelected from its option, so the owning screen flips those flags and then
 * calls notifyDataSetChanged to repaint. setList swaps the backing list without notifying, so
 * callers must notify afterwards.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.gender;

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

/**
 * 描述:  性别列表适配器
 */
public class GenderAdapter extends ContextListAdapter {

    public GenderAdapter(Context context,List<SelectableOption> mList) {
        super(context,mList);
        this.context = context;
    }
    /**
     * Colors below are resolved through this context, which is stored next to the base class's
     * mContext.
     */
    private Context context;
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent,
                R.layout.filll_gender_item_layout, position);
        RelativeLayout llItem = holder.findView(R.id.llItem);
        TextView tvSex = holder.findView(R.id.tv_sick_name);
        ImageView imgRight = holder.findView(R.id.img_right);
        // The cast assumes every item in the base class's list is a SelectableOption.
        SelectableOption model = (SelectableOption) mList.get(position);
        if(!TextUtils.isEmpty(model.label)) {
            tvSex.setText(model.label);
        } else {
            tvSex.setText("");
        }

        if(model.isSelected) {//选择的
            tvSex.setTextColor(ContextCompat.getColor(context,R.color.color_39BC65));
            imgRight.setImageResource(R.drawable.common_checked);
            imgRight.setAlpha(1.0f);
        } else {//未选择的
            tvSex.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            imgRight.setImageResource(R.drawable.common_uncheck);
            // The unchecked icon is set but hidden with alpha 0. Only the selected row shows a
            // mark, and every row keeps the same layout space.
            imgRight.setAlpha(0.0f);
        }
        return holder.getItemView();
    }
    /**
     * Only the list reference is replaced; nothing repaints until notifyDataSetChanged is called.
     */
    public void setList(List<SelectableOption> nodeList) {
        mList = nodeList;
    }
}

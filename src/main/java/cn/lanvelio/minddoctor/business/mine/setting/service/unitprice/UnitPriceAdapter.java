/*
 * Draws each SelectableOption of the unit list as a row with a label and a check icon, styled by
 * the option's isSelected flag. The base adapter holds the list. UnitPriceFragment flips the flags
 * and calls notifyDataSetChanged to redraw.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.unitprice;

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
 * 服务价格单位选择适配器
 */
public class UnitPriceAdapter extends ContextListAdapter {

    /**
     * Kept apart from the base mContext and used only to resolve the label colours.
     */
    private Context context;

    public UnitPriceAdapter(Context context, List<SelectableOption> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView,
                parent, R.layout.filll_goodat_crowd_item_layout, position);
        RelativeLayout itemLayout = (RelativeLayout) holder.findView(R.id.llItem);
        TextView labelView = (TextView) holder.findView(R.id.tv_label);
        ImageView rightIcon = (ImageView) holder.findView(R.id.img_right);
        SelectableOption model = (SelectableOption) mList.get(position);
        if (!TextUtils.isEmpty(model.label)) {
            labelView.setText(model.label);
        } else {
            labelView.setText("");
        }
        if (model.isSelected) {
            labelView.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            rightIcon.setImageResource(R.drawable.common_checked);
            rightIcon.setAlpha(1f);
        } else {
            labelView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            rightIcon.setImageResource(R.drawable.common_uncheck);
            // Alpha 0 hides the unchecked icon without removing it from the layout.
            rightIcon.setAlpha(0f);
        }
        return holder.getItemView();
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setList(List<SelectableOption> list) {
        this.mList = list;
    }

}

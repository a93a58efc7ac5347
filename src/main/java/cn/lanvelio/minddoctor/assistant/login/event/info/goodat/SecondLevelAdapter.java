/*
 * Shows the tags of one sickness group as rows with a name and a check icon, read from each tag's
 * isSelected flag. It holds the same Sickness objects the activity toggles, so the activity only
 * flips flags and calls notifyDataSetChanged. Unlike the gender rows, the unchecked icon stays
 * visible here.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

/**
 * 描述:  二级疾病列表适配器
 */
public class SecondLevelAdapter extends ContextListAdapter {

    /**
     * Used to resolve the text colors below.
     */
    private Context context;
    public SecondLevelAdapter(Context context, List<Sickness> mList) {
        super(context,mList);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent,
                R.layout.fill_goodat_second_row, position);
        RelativeLayout llItem = holder.findView(R.id.llItem);
        TextView tvSickName = holder.findView(R.id.tv_sick_name);
        ImageView imgRight = holder.findView(R.id.img_right);
        // The cast assumes every item in the list is a Sickness.
        Sickness model = (Sickness) mList.get(position);
        if(!TextUtils.isEmpty(model.name)) {
            tvSickName.setText(model.name);
        } else {
            // A missing name is written out as an empty string, because a reused row view could
            // still show an earlier name.
            tvSickName.setText("");
        }

        if(model.isSelected) {//选择的
            tvSickName.setTextColor(ContextCompat.getColor(context,R.color.color_39BC65));
            imgRight.setImageResource(R.drawable.common_checked);
        } else {//未选择的
            tvSickName.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
            imgRight.setImageResource(R.drawable.common_uncheck);
        }
        return holder.getItemView();
    }

    /**
     * Only the list reference is replaced; callers must call notifyDataSetChanged afterwards.
     */
    public void setList(List<Sickness> nodeList) {
        mList = nodeList;
    }



}

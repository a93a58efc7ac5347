/*
 * Shows sickness groups in the first-level list with two separate states per row. The opened
 * group, matched by selectedId, gets the highlighted background and white text. A group whose
 * isSelected flag is set shows the tv_selected marker. The activity updates both states and then
 * calls notifyDataSetChanged.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

/**
 * 描述:  一级疾病列表适配器
 */
public class SicknessAdapter extends ContextListAdapter {

    /**
     * Id of the opened group. It is 0 until setSelectedId is called, so before that only a group
     * with id 0 is highlighted.
     */
    long selectedId;
    public SicknessAdapter(Context context,List<SicknessModel> mList) {
        super(context,mList);
    }
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent,
                R.layout.fill_goodat_single_row, position);
        RelativeLayout llItem = holder.findView(R.id.title_layout);
        TextView tvSickName = holder.findView(R.id.tv_sick_name);
        TextView tvSelected = holder.findView(R.id.tv_selected);
        // The cast assumes every item in the list is a SicknessModel.
        SicknessModel model = (SicknessModel) mList.get(position);
        if(!TextUtils.isEmpty(model.name)) {
            tvSickName.setText(model.name);
        } else {
            // Cleared explicitly because a reused row view could still show an earlier name.
            tvSickName.setText("");
        }

        if (selectedId == model.id){
            llItem.setBackgroundResource(R.drawable.cornor_solid_39bc65_radius_20_selector);//设置背景色
            tvSickName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            llItem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            tvSickName.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
        }
        if (model.isSelected){
            tvSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so row layout is the same whether or not the
            // group is flagged.
            tvSelected.setVisibility(View.INVISIBLE);
        }
        return holder.getItemView();
    }

    /**
     * Only the list reference is replaced; callers notify afterwards.
     */
    public void setList(List<SicknessModel> nodeList) {
        mList = nodeList;
    }

    /**
     * The Long is unboxed into the long field, so a null id throws here.
     */
    public void setSelectedId(Long id) {
        selectedId = id;
    }

}

/*
 * Draws each chosen diagnosis as a tag view for TagFlowLayout, styled by the item's isSelected
 * flag. DiagnoseEditActivity owns the list and calls notifyDataChanged after each change to it.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineCategoryItem;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

/**
 * 诊断流式布局适配器
 */

public class DiagnoseTagAdapter extends TagAdapter<MedicineCategoryItem> {
    private Context context;
    public DiagnoseTagAdapter(List<MedicineCategoryItem> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public boolean setSelected(int position, MedicineCategoryItem medicineCategoryItem) {
        // Delegates unchanged to TagAdapter.
        return super.setSelected(position, medicineCategoryItem);
    }

    @Override
    public View getView(FlowLayout parent, int position, MedicineCategoryItem labels) {
        // A new view is inflated on every call, so no tag views are reused.
        View view = LayoutInflater.from(context).inflate(R.layout.team_flag_tag_textview, parent, false);
        TextView tagTextView = (TextView) view.findViewById(R.id.tag_text);
        ImageView iv = (ImageView) view.findViewById(R.id.image_delete);
        // A selected tag gets the filled background, white text and a visible delete icon; any
        // other tag gets the normal background, green text and no icon.
        if (labels.isSelected) {
            view.setBackgroundResource(R.drawable.diagnose_tag_select_bg);
            tagTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            iv.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.diagnose_tag_normal_bg);
            tagTextView.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            iv.setVisibility(View.GONE);
        }
        tagTextView.setText(labels.name);
        return view;
    }
}

/*
 * Builds one tag view per DrugTagItem for a FlowLayout. Selected items get the highlighted
 * background with white text, and other items get the normal background with green text.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

public class DrugTagAdapter extends TagAdapter<DrugTagItem> {

    private Context context;

    public DrugTagAdapter(List<DrugTagItem> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, DrugTagItem labels) {
        //LayoutInflater 加载TextView
        View view = LayoutInflater.from(context).inflate(R.layout.take_time_flag_tag_textview, parent, false);
        TextView textView = view.findViewById(R.id.tag_text);
        //判断选中 Item 颜色：
        if (labels.selected) {
            view.setBackgroundResource(R.drawable.diagnose_tag_select_bg);//背景
            textView.setTextColor(ContextCompat.getColor(context,R.color.white));//字色
        } else {
            view.setBackgroundResource(R.drawable.diagnose_tag_normal_bg);//背景
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_39BC65));//字色
        }
        textView.setText(labels.name);
        return view;

    }

    @Override
    public boolean setSelected(int position, DrugTagItem labels) {
        // Delegates to the base TagAdapter without changes.
        return super.setSelected(position, labels);
    }
}

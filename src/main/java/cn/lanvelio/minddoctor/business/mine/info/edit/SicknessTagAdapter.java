/*
 * Supplies a FlowLayout with one tag view per Sickness, each a TextView showing the item's name,
 * while selection handling stays in TagAdapter.
 */
package cn.lanvelio.minddoctor.business.mine.info.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

public class SicknessTagAdapter extends TagAdapter<Sickness> {
    @Override
    public boolean setSelected(int position, Sickness hotWord) {
        return super.setSelected(position, hotWord);
    }

    public SicknessTagAdapter(List<Sickness> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, Sickness hots) {
        // Inflating against the parent with attachToRoot false gives the TextView FlowLayout's
        // layout params but leaves adding it to FlowLayout.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .personal_goodat_tag_textview, parent, false);
        tv.setText(hots.name);
        return tv;
    }
}

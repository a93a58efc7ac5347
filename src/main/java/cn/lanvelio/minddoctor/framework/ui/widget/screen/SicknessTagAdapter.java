/*
 * Renders each Sickness as a tag for SicknessColumnView's TagFlowLayout. It reuses the price tag
 * layout and the same selected and unselected styling as the other tag adapters.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

import org.litepal.LitePalApplication;

public class SicknessTagAdapter extends TagAdapter<Sickness> {

    public SicknessTagAdapter(List<Sickness> datas) {
        super(datas);
    }

    @Override
    public boolean setSelected(int position, Sickness hotWord) {
        return super.setSelected(position, hotWord);
    }

    @Override
    public View getView(FlowLayout parent, int position, Sickness hots) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dropdown_price_tag_textview, parent, false);
        textView.setText(hots.name);
        if (hots.isSelected) {
            textView.setTextColor(ContextCompat.getColor(LitePalApplication.getContext(), R.color.white));
            textView.setBackground(LitePalApplication.getContext().getResources().getDrawable(R.drawable.cornor_solid_5fa947_radius_20));
        } else {
            textView.setTextColor(ContextCompat.getColor(LitePalApplication.getContext(), R.color.color_939393));
            textView.setBackground(LitePalApplication.getContext().getResources().getDrawable(R.drawable.cornor_dfe0e1_solid_ffffff_radius_20));
        }
        return textView;
    }

}

/*
 * Renders each FindDoctorPriceOption as a tag in PriceScreenView's TagFlowLayout, showing its
 * label. Its isSelected flag chooses between the selected and unselected colour and background.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPriceOption;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

import org.litepal.LitePalApplication;

public class PriceTagAdapter extends TagAdapter<FindDoctorPriceOption> {

    public PriceTagAdapter(List<FindDoctorPriceOption> datas) {
        super(datas);
    }

    @Override
    public boolean setSelected(int position, FindDoctorPriceOption hotWord) {
        return super.setSelected(position, hotWord);
    }

    @Override
    public View getView(FlowLayout parent, int position, FindDoctorPriceOption hots) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dropdown_price_tag_textview, parent, false);
        textView.setText(hots.label);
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

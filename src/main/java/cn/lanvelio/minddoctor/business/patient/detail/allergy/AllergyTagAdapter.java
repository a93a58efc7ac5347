/*
 * Turns each AllergyItem into a tag view for a FlowLayout. getView inflates a fresh view on every
 * call and styles it from the item's selected flag. Selected tags get the select background, white
 * text and a visible delete icon. Unselected ones get the normal background, color_39BC65 text and
 * no icon. The allergen text is set the same way in both cases.
 */
package cn.lanvelio.minddoctor.business.patient.detail.allergy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

public class AllergyTagAdapter extends TagAdapter<AllergyItem> {
    /**
     * Used for inflating tag views and for looking up colors in getView.
     */
    private Context context;

    public AllergyTagAdapter(List<AllergyItem> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, AllergyItem labels) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_flag_tag_textview, parent, false);
        TextView tagText = (TextView) view.findViewById(R.id.tag_text);
        ImageView imageDelete = (ImageView) view.findViewById(R.id.image_delete);
        // labels must not be null, since this flag alone decides the background, the text color
        // and whether the delete icon shows.
        if(labels.selected) {
            view.setBackgroundResource(R.drawable.diagnose_tag_select_bg);
            tagText.setTextColor(ContextCompat.getColor(context, R.color.white));
            imageDelete.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.diagnose_tag_normal_bg);
            tagText.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            imageDelete.setVisibility(View.GONE);
        }
        tagText.setText(labels.allergen);
        return view;
    }

    @Override
    public boolean setSelected(int position, AllergyItem labels) {
        return super.setSelected(position, labels);
    }
}

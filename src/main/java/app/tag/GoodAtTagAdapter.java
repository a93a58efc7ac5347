/*
 * Turns each SelectableOption into a tag view for a FlowLayout, showing the option's label. The
 * TagAdapter base calls getView once per position, and selection stays with the base class.
 */
package app.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

public class GoodAtTagAdapter extends TagAdapter<SelectableOption> {

    public GoodAtTagAdapter(List<SelectableOption> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, SelectableOption o) {
        // Inflates a new, unattached view on each call, so the cast needs the layout's root
        // element to be a TextView.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.personal_goodat_crowd_tag_textview, parent, false);
        tv.setText(o.label);
        return tv;
    }

    @Override
    public boolean setSelected(int i, SelectableOption o) {
        // Delegates unchanged, so selection follows the base adapter's rules.
        return super.setSelected(i, o);
    }
}

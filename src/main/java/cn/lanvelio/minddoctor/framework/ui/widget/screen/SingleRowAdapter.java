/*
 * Shows department entries as rows of the adapter_single_row layout. The row whose id equals
 * selectedId gets a visible check icon and a white background. Other rows get a hidden icon and a
 * grey background. Views are recycled through a holder stored in each row's tag.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;

import java.util.List;

public class SingleRowAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Kept by reference, so later changes to the caller's list show after a refresh.
     */
    private List<FindDoctorDeptAlt> items;

    private int selectedId;

    public SingleRowAdapter(Context context, List<FindDoctorDeptAlt> mList, int selectedId) {
        items = mList;
        this.selectedId = selectedId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the entry at it.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SingleRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_single_row, viewGroup, false);
            holder = new SingleRowHolder();
            holder.container = convertView.findViewById(R.id.llItem);
            holder.nameText = convertView.findViewById(R.id.tvName);
            holder.selectIcon = convertView.findViewById(R.id.ivSelect);

            convertView.setTag(holder);
        } else {
            holder = (SingleRowHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        // Every field is set in both branches because a recycled row keeps the icon and color from
        // its last entry; INVISIBLE keeps the icon's space so names stay aligned.
        if (selectedId == items.get(position).id) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.color.white);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.container.setBackgroundResource(R.color.color_f8f8f8);
        }
        return convertView;
    }

    /**
     * Stores the id only; call notifyDataSetChanged for the mark to move.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    private class SingleRowHolder {
        LinearLayout container;
        TextView nameText;
        RadioButton radioButton;
        ImageView selectIcon;
    }
}

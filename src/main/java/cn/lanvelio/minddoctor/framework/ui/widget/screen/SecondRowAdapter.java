/*
 * Shows department entries as rows of the adapter_second_row layout. The row whose id equals
 * selectedId gets a tinted background and all others white. Row views are recycled through a
 * holder kept in each view's tag.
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

public class SecondRowAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Kept by reference, not copied, so changes the caller makes appear once the list is
     * refreshed.
     */
    private List<FindDoctorDeptAlt> items;

    private int selectedId;

    public SecondRowAdapter(Context context, List<FindDoctorDeptAlt> mList, int selectedId) {
        items = mList;
        this.selectedId = selectedId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the entry at it.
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
        SecondRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_second_row, viewGroup, false);
            holder = new SecondRowHolder();
            holder.container = convertView.findViewById(R.id.llItem);
            holder.nameText = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (SecondRowHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        // Both branches set the background, since a recycled row may carry the highlight of
        // whatever entry it showed before.
        if (selectedId == items.get(position).id) {
            holder.container.setBackgroundResource(R.color.color_ebfcd7);
        } else {
            holder.container.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    /**
     * Only stores the id; rows repaint after the caller calls notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Caches the row's container and name views so recycled rows skip findViewById.
     */
    private class SecondRowHolder {
        LinearLayout container;
        TextView nameText;
        RadioButton radioButton;
        ImageView iconView;
    }
}

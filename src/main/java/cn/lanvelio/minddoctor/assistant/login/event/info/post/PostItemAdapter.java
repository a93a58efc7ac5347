/*
 * Draws each FindDoctorPostGroup as a row with its name and a check icon, colored by the item's
 * isSelected flag. Items are read from the inherited mList, and row views are reused through
 * ViewHolder2.getHolder with convertView. PostFragment changes the flags and calls
 * notifyDataSetChanged to redraw the rows.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class PostItemAdapter extends ContextListAdapter {

    /**
     * Kept for the color lookups in getItemView.
     */
    private Context context;
    public PostItemAdapter(Context context, List<FindDoctorPostGroup> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 viewHolder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.filll_post_item_layout, position);
        RelativeLayout mTitleLayout = (RelativeLayout) viewHolder.findView(R.id.llItem);
        TextView tvDutyPost = (TextView) viewHolder.findView(R.id.tv_single_post);
        ImageView imgRight = (ImageView) viewHolder.findView(R.id.img_right);

        FindDoctorPostGroup findDoctorPostGroup = (FindDoctorPostGroup) mList.get(position);
        // A null or empty name shows empty text, so a reused row does not keep the name from its
        // previous item.
        if(!TextUtils.isEmpty(findDoctorPostGroup.name)) {
            tvDutyPost.setText(findDoctorPostGroup.name);
        } else {
            tvDutyPost.setText("");
        }
        // Both branches set the color and the icon, because a reused view keeps whatever state it
        // had for its previous item.
        if(findDoctorPostGroup.isSelected) {
            tvDutyPost.setTextColor(ContextCompat.getColor(context, R.color.color_39BC65));
            imgRight.setImageResource(R.drawable.common_checked);
        } else {
            tvDutyPost.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            imgRight.setImageResource(R.drawable.common_uncheck);
        }
        return viewHolder.getItemView();
    }

    /**
     * Only swaps the list reference. Rows change on screen only after the caller calls
     * notifyDataSetChanged.
     */
    public void setList(List<FindDoctorPostGroup> list) {
        this.mList = list;
    }
}

/*
 * Draws posts as rows with two separate markers. The row whose id equals selectedId gets a
 * highlighted background and white text. Any row whose isSelected flag is true shows the
 * tv_selected label. setList and setSelectedId only store values, so the caller must trigger a
 * redraw.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;

import java.util.List;

public class SinglePostAdapter extends ContextListAdapter {
    /**
     * Defaults to 0, so until setSelectedId is called, a group whose id equals 0 is highlighted.
     */
    long selectedId;
    public SinglePostAdapter(Context context, List<FindDoctorPostGroup> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.fill_post_single_row, position);
        RelativeLayout mTitleLayout = (RelativeLayout) viewHolder.findView(R.id.title_layout);
        TextView tvSinglePost = (TextView) viewHolder.findView(R.id.tv_single_post);
        TextView tvSelected = (TextView) viewHolder.findView(R.id.tv_selected);
        FindDoctorPostGroup findDoctorPostGroup = (FindDoctorPostGroup) mList.get(position);
        if(!TextUtils.isEmpty(findDoctorPostGroup.name)) {
            tvSinglePost.setText(findDoctorPostGroup.name);
        } else {
            tvSinglePost.setText("");
        }
        // Both branches reset the background and the text color, because reused row views keep the
        // state of their previous item.
        if(selectedId == findDoctorPostGroup.id) {
            mTitleLayout.setBackgroundResource(R.drawable.cornor_solid_39bc65_radius_20_selector);
            tvSinglePost.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mTitleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            tvSinglePost.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
        if(findDoctorPostGroup.isSelected) {
            tvSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, so rows keep the same width whether
            // or not they are marked.
            tvSelected.setVisibility(View.INVISIBLE);
        }
        return viewHolder.getItemView();
    }
    public void setList(List<FindDoctorPostGroup> list) {
        this.mList = list;
    }

    /**
     * The Long argument is unboxed into the primitive field, so it must not be null.
     */
    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

}

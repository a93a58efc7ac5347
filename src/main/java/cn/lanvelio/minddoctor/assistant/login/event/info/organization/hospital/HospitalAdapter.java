/*
 * Binds each Hospital to one row of the search results: the label joins city and full name, the
 * text colour and check mark follow the hospital's isSelected flag, and a tap on the row is passed
 * to the owner's position listener with the hospital and its index.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

public class HospitalAdapter extends BaseRecyclerViewWithHeadAdapter<Hospital> {

    public HospitalAdapter(Context context, List<Hospital> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {

        final Hospital hospital = items.get(position);
        // A full name with a city shows as "A | B" for city A and full name B; with no city only
        // the full name shows, and with no full name the label is blank even when a city is set.
        if(!TextUtils.isEmpty(hospital.fullName)){
            if(!TextUtils.isEmpty(hospital.city))
                holder.setViewText(R.id.search_work_hospital_name_text,hospital.city+" | "+hospital.fullName);
            else
                holder.setViewText(R.id.search_work_hospital_name_text,hospital.fullName);
        }else {
            // Rows are recycled, so the text is cleared here instead of being left from an earlier
            // hospital.
            holder.setViewText(R.id.search_work_hospital_name_text,"");
        }

        // Both branches set colour, icon and alpha, so a recycled row does not keep the previous
        // item's look; an unselected row hides the check icon with alpha 0 while the icon keeps
        // its place in the layout.
        if (hospital.isSelected) {
            holder.setViewTextColor(R.id.search_work_hospital_name_text, ContextCompat.getColor(mContext, R.color.color_39bc65));
            holder.setViewImageResource(R.id.img_right, R.drawable.common_checked);
            holder.getView(R.id.img_right).setAlpha(1.0f);
        } else {
            holder.setViewTextColor(R.id.search_work_hospital_name_text, ContextCompat.getColor(mContext, R.color.color_333333));
            holder.setViewImageResource(R.id.img_right, R.drawable.common_checked);
            holder.getView(R.id.img_right).setAlpha(0.0f);
        }

        holder.setViewOnClickListener(R.id.llItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set; the hospital and position are the ones
                // captured at bind time.
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.llItem, hospital, position);
                }
            }
        });
    }
}

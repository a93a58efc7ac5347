package cn.org.bjca.sdk.doctor.activity.certificate;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model2.SignRecord;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

/**
 * Binds each SignRecord's signType, time and osv to the row's three text views, then shapes the
 * rows into one rounded card. The first row gets rounded top corners, the last record gets rounded
 * bottom corners and no divider, and the middle rows get plain white with a divider.
 */
class CertificateAdapter extends BaseRecyclerViewWithHeadAdapter<SignRecord> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        SignRecord signRecordItem = items.get(position);
        holder.setViewText(R.id.sign_type_title,signRecordItem.signType);
        holder.setViewText(R.id.sign_time_text,signRecordItem.time);
        holder.setViewText(R.id.sign_device_text,signRecordItem.osv);

        if(position == 0){
            // getItemCount() - 2 marks the last record, so the count is taken to be one more than
            // the records; with 3 records and a count of 4, index 2 is last. When row 0 is also
            // last, it is rounded on all corners and has no divider.
            if(position ==(getItemCount() - 2) ){
                holder.setViewBackgroundResId(R.id.sign_certificate_item_layout,R.drawable.cornor_solid_color_ffffff_radius_20);
                holder.setViewVisibility(R.id.bottom_divider, View.GONE);
            }else{
                holder.setViewVisibility(R.id.bottom_divider, View.VISIBLE);
                holder.setViewBackgroundResId(R.id.sign_certificate_item_layout,R.drawable.cornor_top_radius_20_ffffff);
            }
        }else {
            if(position == (getItemCount() - 2)){
                holder.setViewVisibility(R.id.bottom_divider, View.GONE);
                holder.setViewBackgroundResId(R.id.sign_certificate_item_layout,R.drawable.cornor_bottom_radius_20_ffffff);
            }else{
                holder.setViewVisibility(R.id.bottom_divider, View.VISIBLE);
                holder.setViewColorBackground(R.id.sign_certificate_item_layout, ContextCompat.getColor(mContext,com.zf.myzxing.R.color.white));
            }
        }

    }


    CertificateAdapter(Context context, List<SignRecord> items) {
        super(context, items, R.layout.sign_certificate_list_item_layout);
    }
}

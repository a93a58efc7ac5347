/*
 * Binds each sign record's type, time and device text into a row and styles the rows as one
 * rounded card. The first row gets rounded top corners, the last rounded bottom corners, a single
 * row both, and middle rows a plain white background.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.history;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model2.SignRecord;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.List;

class SignHistoryAdapter extends BaseRecyclerViewWithHeadAdapter<SignRecord> {

    SignHistoryAdapter(Context context, List<SignRecord> data) {
        super(context, data, R.layout.sign_certificate_list_item_layout);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        SignRecord signRecord = items.get(position);

        holder.setViewText(R.id.sign_type_title, signRecord.signType);

        holder.setViewText(R.id.sign_time_text, signRecord.time);

        holder.setViewText(R.id.sign_device_text,signRecord.osv);

        // E.g. when getItemCount() is 1, position 0 is also the last row, so it gets all corners
        // rounded and no divider. When it is 3, position 0 gets top corners and a divider,
        // position 1 white with a divider, and position 2 bottom corners without one.
        if (position == 0) {
            if (position == getItemCount() - 1) {
                holder.setViewBackgroundResId(R.id.sign_certificate_item_layout, R.drawable.cornor_solid_color_ffffff_radius_20);
                holder.setViewVisibility(R.id.bottom_divider, View.GONE);

            } else {
                holder.setViewVisibility(R.id.bottom_divider, View.VISIBLE);
                holder.setViewBackgroundResId(R.id.sign_certificate_item_layout, R.drawable.cornor_top_radius_20_ffffff);

            }

        } else if (position == getItemCount() - 1) {
            // The last row hides its divider so no line shows below the card.
            holder.setViewVisibility(R.id.bottom_divider, View.GONE);
            holder.setViewBackgroundResId(R.id.sign_certificate_item_layout, R.drawable.cornor_bottom_radius_20_ffffff);

        } else {
            holder.setViewVisibility(R.id.bottom_divider, View.VISIBLE);
            holder.setViewColorBackground(R.id.sign_certificate_item_layout, ContextCompat.getColor(mContext, com.zf.myzxing.R.color.white));

        }

    }



}

/*
 * Binds each service row to one text line of the form specialty / minutes / price and passes row
 * taps to the click listener held by the base adapter.
 */
package cn.lanvelio.minddoctor.business.appointment.add.service;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.add.ServiceListItem;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import app.util2.StringUtils;

import java.util.List;

class ServiceListAdapter extends BaseRecyclerViewWithHeadFootAdapter<ServiceListItem> {

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final ServiceListItem item = items.get(position);
        // The separator is always added, so for an empty specialtyDesc and time 50 the text starts
        // " / 50分钟 / " followed by the formatted price and 元.
        String valueStr = "";
        if(!item.specialtyDesc.isEmpty())
        {
            valueStr += item.specialtyDesc;
        }
        valueStr += " / " + item.time + "分钟";
        valueStr += " / " + StringUtils.formatMoneyPlain(item.price) + "元";
        holder.setViewText(R.id.value, valueStr);
        // The listener is set again on every bind and captures this row's item and position, so a
        // recycled view reports the item it now shows.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickPositionListener != null) {
                    itemClickPositionListener.onItemClickPosition(R.id.item_layout, item, position);
                }
            }
        });
    }

    ServiceListAdapter(Context context, List<ServiceListItem> data) {
        super(context, data, R.layout.service_list_item_layout);
    }
}

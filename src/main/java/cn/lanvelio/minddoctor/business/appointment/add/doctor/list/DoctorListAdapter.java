/*
 * Binds each doctor's name into a list row. A tap on the row passes the whole DoctorListItem to
 * the item click listener, which DoctorListFragment turns into the screen's result.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import android.content.Context;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.doctor.DoctorListItem;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class DoctorListAdapter extends BaseRecyclerViewWithHeadAdapter<DoctorListItem> {
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	public DoctorListAdapter(Context context, List<DoctorListItem> data) {
		super(context, data, R.layout.doctor_list_item_layout);
	}
	
	@Override
	public void onBindItemViewHolder(CommentViewHolder viewHolder, int position) {
		final DoctorListItem item = items.get(position);
		// An empty name is written as an empty string. Either way the text is set on every bind,
		// so a recycled row never keeps a previous doctor's name.
		if (item.name.isEmpty()) {
			viewHolder.setViewText(R.id.doctor_name, "");
		} else {
			viewHolder.setViewText(R.id.doctor_name, item.name);
		}
		
		// The listener captures the item bound at this moment, not the position.
		viewHolder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(R.id.item_layout, item);
				}
			}
		});
	}
}

/*
 * Renders Hospital records as checkable rows, reusing cells through ViewHolder2 and the common
 * checked-item layout. Each row shows fullName, or shortName when fullName is empty, and is
 * checked exactly when the hospital's isSelected flag is set. updateHospitals swaps the backing
 * list; nothing in this class redraws the list afterward.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;
import cn.lanvelio.minddoctor.framework.ui.view.InvoiceCheckedItem;

import java.util.List;

public class HospitalAdapter extends ContextListAdapter {
    public HospitalAdapter(Context context, List<Hospital> nodeList) {
        super(context, nodeList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_checked, position);
        InvoiceCheckedItem textView = (InvoiceCheckedItem) holder.findView(R.id.ccv_root);
        Hospital model = (Hospital) mList.get(position);

        if (!TextUtils.isEmpty(model.fullName)) {
            textView.setTextContent(model.fullName);
        } else {
            textView.setTextContent(model.shortName);
        }

        // Both branches set the check state, because a recycled cell may still carry the previous
        // row's state.
        if (model.isSelected) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
        return holder.getItemView();
    }

    public void updateHospitals(List<Hospital> nodeList) {
        mList = nodeList;
    }
}

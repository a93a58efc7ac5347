/*
 * Renders NodeModel entries, such as provinces, cities or areas, as checkable rows through
 * ViewHolder2 and the common checked-item layout. Each row shows the node's name and is checked
 * exactly when isSelected() is true. updateNodes replaces the list reference only and triggers no
 * redraw itself.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.fillinfo.NodeModel;
import cn.lanvelio.minddoctor.framework.ui.base.ContextListAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.ViewHolder2;
import cn.lanvelio.minddoctor.framework.ui.view.InvoiceCheckedItem;

import java.util.List;

public class NodeAdapter extends ContextListAdapter {
    public NodeAdapter(Context context, List<NodeModel> nodeList) {
        super(context, nodeList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.getHolder(mContext, convertView, parent, R.layout.common_item_checked, position);
        InvoiceCheckedItem textView = (InvoiceCheckedItem) holder.findView(R.id.ccv_root);
        NodeModel model = (NodeModel) mList.get(position);
        textView.setTextContent(model.getName());
        // Setting the state in both branches clears any check left on a recycled cell.
        if (model.isSelected()) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
        return holder.getItemView();
    }

    public void updateNodes(List<NodeModel> nodeList) {
        mList = nodeList;
    }
}

/*
 * Binds each Notice to an item_system_message row showing icon, title, content, a formatted
 * creation time and an unread dot. Taps on the row go to the click listener held by the base
 * adapter, which SystemMessageActivity sets to itself.
 */
package cn.lanvelio.minddoctor.business.mine.message.system;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import app.message.Notice;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

class SystemMessageAdapter extends BaseRecyclerViewWithHeadAdapter<Notice> {

    SystemMessageAdapter(Context context, List<Notice> datas) {
        super(context, datas, R.layout.item_system_message);
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final Notice systemMessage = items.get(position);
        RoundedImageView imgv = (RoundedImageView) holder.getView(R.id.head_img);
        ImageUtils.loadImageSimple(mContext, imgv, systemMessage.icon);
        holder.setViewText(R.id.title, systemMessage.title);
        holder.setViewText(R.id.content, systemMessage.content);
        // An empty or null created value shows as blank text instead of being passed to the date
        // formatter.
        holder.setViewText(R.id.time, TextUtils.isEmpty(systemMessage.created)?"":DateUtils.formatSlashDate(systemMessage.created));
        // The dot shows only while hasRead is 0, so the activity's local change to 1 plus
        // notifyItemChanged hides it.
        holder.setViewVisibility(R.id.unread_flag, systemMessage.hasRead == 0 ? View.VISIBLE : View.GONE);
        // The notice and position are captured when the row is bound and passed on with
        // R.id.item_layout as the view id; a tap does nothing if no listener is set.
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != onItemClickListenerPosition){
                            onItemClickListenerPosition.onItemClickPosition(R.id.item_layout,
                                    systemMessage, position);
                        }
                    }
                }
        );
    }

}

/*
 * Binds each group file entry into a row of the header/footer recycler adapter. The icon is either
 * decoded from an inline Base64 JPEG string or loaded from a URL with a default placeholder. The
 * name and date texts are filled or blanked. A row tap forwards the file and its position to the
 * registered position listener.
 */
package cn.lanvelio.minddoctor.business.group.file

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import groupfile.GroupFile
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import cn.lanvelio.minddoctor.framework.util.image.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView

class GroupFileListAdapter(context: Context, list: List<GroupFile?>?) : BaseRecyclerViewWithHeadFootAdapter<GroupFile?>(context, list, R.layout.group_file_list_item_layout){

    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        val bean = items[position]!!
        val view = holder.getView<View>(R.id.file_icon)
        val iconUrl = bean.icon
        if (iconUrl != null) {
            // Inline icons are set straight away as a bitmap; any other value is treated as a URL,
            // and both branches cast the file_icon view to an image view.
            if (iconUrl.contains("data:image/jpg;base64,")) {//Base64数据
                (view as RoundedImageView).setImageBitmap(toBitmap(iconUrl))

            } else {
                ImageUtils.loadImageWithPlaceholders(context, view as ImageView?,
                        iconUrl,
                        -1, -1,
                        R.drawable.global_default_image_1_1, R.drawable.global_default_image_1_1)
            }

        }
        // When fileName is null, or setViewText returns null, the label is set to an empty string
        // so the row shows no stale name.
        if(null==bean.fileName||null==holder.setViewText(R.id.group_file_name,bean.fileName!!)){
            holder.setViewText(R.id.group_file_name,"")
        }
        if(null==bean.created||null==holder.setViewText(R.id.group_file_date,bean.created!!)){
            holder.setViewText(R.id.group_file_date,"")
        }
        // The listener is checked on each tap, so one registered after binding still receives
        // clicks.
        holder.setViewOnClickListener(R.id.group_member_list_item_layout, View.OnClickListener {
            if (itemClickPositionListener != null) {
                itemClickPositionListener!!.onItemClickPosition(R.id.group_member_list_item_layout, bean, position)
            }
        })
    }
    private fun toBitmap(st:String):Bitmap{
        // Offset 22 is the length of "data:image/jpg;base64,", so only the payload reaches the
        // decoder: "data:image/jpg;base64,XYZ" becomes "XYZ".
        val result = st.substring(22)
        val bitmap = ImageUtil.decodeBase64(result)
        return bitmap
    }

}

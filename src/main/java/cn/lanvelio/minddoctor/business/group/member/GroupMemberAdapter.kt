/*
 * Binds one group-member row per list item. The sex code picks both the avatar placeholder and the
 * gender icon, and the head image is loaded over that placeholder. The nickname and age text
 * fields are filled from the member, or set to empty when null. Rows come from the list passed to
 * the constructor and handed to the base adapter.
 */
package cn.lanvelio.minddoctor.business.group.member

import android.content.Context
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import model.GroupMemberInfo

class GroupMemberAdapter(
    context: Context,
    list: List<GroupMemberInfo?>?
) : BaseRecyclerViewWithHeadFootAdapter<GroupMemberInfo?>(
    context, list, R.layout.group_member_list_item_layout
) {
    override fun onBindItemViewHolder(holder: CommentViewHolder, position: Int) {
        // The `!!` means a null entry in the list throws when its row is bound, even though the
        // list type allows nulls.
        val item = items[position]!!

        val roundedImageView = holder.getView(R.id.head_img) as RoundedImageView
        // Code 1 selects the male drawables and 2 the female ones; any other value, including 0,
        // falls through to the generic doctor head and the unknown-gender icon.
        when (item.sex) {
            1 -> {
                ImageUtils.loadImageWithPlaceholders(
                    context, roundedImageView, item.head,
                    -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man
                )
                holder.setViewImageResource(
                    R.id.sex, R.drawable.man_icon
                )
            }
            2 -> {
                ImageUtils.loadImageWithPlaceholders(
                    context, roundedImageView, item.head,
                    -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women
                )
                holder.setViewImageResource(
                    R.id.sex, R.drawable.women_icon
                )
            }
            else -> {
                ImageUtils.loadImageWithPlaceholders(
                    context, roundedImageView, item.head,
                    -1, -1, R.drawable.head_doctor, R.drawable.head_doctor
                )
                holder.setViewImageResource(
                    R.id.sex, R.drawable.common_gender_unknown_small
                )
            }
        }

        val nick = item.nick
        // A null nick still sets empty text, so a recycled holder never keeps the previous row's
        // nickname.
        nick?.let {
            holder.setViewText(
                R.id.group_member_nick, it
            )
        } ?: holder.setViewText(R.id.group_member_nick, "")
        // birthStr is shown as-is in the age field and is blanked on null for the same recycling
        // reason.
        val ageStr = item.birthStr
        ageStr?.let {
            holder.setViewText(R.id.group_member_age, it)
        } ?: holder.setViewText(R.id.group_member_age, "")
    }
}

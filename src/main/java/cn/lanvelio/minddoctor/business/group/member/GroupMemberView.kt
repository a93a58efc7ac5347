/*
 * Receives the loaded group member list so it can be displayed.
 */
package cn.lanvelio.minddoctor.business.group.member

import cn.lanvelio.minddoctor.framework.RequestListener
import model.GroupMemberInfo

/**
 * 群成员列表页
 */
interface GroupMemberView : RequestListener {
    fun showGroupMembers(myGroupMemberList: List<GroupMemberInfo>)
}

/*
 * Listener that receives the parsed group page model after a successful request.
 */
package group

import cn.lanvelio.minddoctor.business.model.rongcloud.MyGroupPageInfoModel
import cn.lanvelio.minddoctor.framework.RequestListener

interface GroupPageInfoCallback : RequestListener {
    fun onPageInfoLoaded(myGroupPageInfoModel: MyGroupPageInfoModel)
}

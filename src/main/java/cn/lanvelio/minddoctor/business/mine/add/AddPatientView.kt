/*
 * The view contract adds QR code delivery to the RequestListener callbacks.
 */
package cn.lanvelio.minddoctor.business.mine.add

import cn.lanvelio.minddoctor.framework.RequestListener

interface AddPatientView : RequestListener {
    fun showQrCode(qrCode: String)
}

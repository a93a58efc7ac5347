package appointment.payment

import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * Receives the QR code string PayQrcodeHandler reads from a successful response.
 */
interface PayQrcodeCallback : RequestListener {
    fun onQrcodeReceived(base64 : String)
}

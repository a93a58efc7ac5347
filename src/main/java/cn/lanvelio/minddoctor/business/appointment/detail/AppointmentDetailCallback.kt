/*
 * Lets AppointmentInfoRequest hand the parsed appointment back to the screen, on top of
 * RequestListener's callbacks.
 */
package cn.lanvelio.minddoctor.business.appointment.detail

import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentOrderInfo
import cn.lanvelio.minddoctor.framework.RequestListener

interface AppointmentDetailCallback : RequestListener {

    /**
     * 展示预约信息
     */
    fun showAppointmentDetail(model: AppointmentOrderInfo)
}

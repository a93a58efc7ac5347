package appointment.plan

import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentTimeSlot
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * Receives the doctor's time plan that TimePlanHandler parses from the "data" field of a
 * successful response.
 */
interface TimePlanCallback : RequestListener {
    fun onTimePlanLoaded(appointmentPlanModel: AppointmentTimeSlot)
}

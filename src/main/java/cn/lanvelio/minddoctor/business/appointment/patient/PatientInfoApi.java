/*
 * Builds the HTTP requests behind the patient form: adding a patient, fetching referral channels
 * and fetching the relationship dictionary. Each method fills a Request and passes it to
 * sendService with an integer argument and the caller's callback, which receives the reply.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientBean;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class PatientInfoApi extends HttpRequestService {

    public void addPatient(AddBasePatientBean patientBean, Long orgId, ResponseCallback callback) {
        // Sends the bean's fields plus orgId under the parameter names the server reads;
        // contactRelationship carries the option's val, not its label.
        Request request = new Request("/appDoctor/dr/patient");
        request.params
                .buildRequest("name", patientBean.name)
                .buildRequest("sex", patientBean.sex)
                .buildRequest("birth", patientBean.birth)
                .buildRequest("mobile", patientBean.mobile)
                .buildRequest("channel", patientBean.channel)
                .buildRequest("orgId", orgId)
                .buildRequest("contact", patientBean.contact)
                .buildRequest("contactRelationship", patientBean.contactRelationship)
                .buildRequest("contactMobile", patientBean.contactMobile);
        sendService(request, 2, callback);
    }

    public void loadChannels(ResponseCallback callback) {
        Request request = new Request("/appDoctor/dr/patient/channel");
        sendService(request, 0, callback);
    }

    public void loadRelationships(ResponseCallback callback) {
        Request request = new Request("/center/dict/select");
        // The shared dictionary endpoint is filtered here to the relationship type.
        request.params.buildRequest("dictType", "relationship");
        sendService(request, 0, callback);
    }
}

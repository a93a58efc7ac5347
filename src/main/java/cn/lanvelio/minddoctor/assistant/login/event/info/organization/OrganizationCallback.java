/*
 * A request listener that is also told when a server-side hospital deletion succeeds.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization;

import cn.lanvelio.minddoctor.framework.RequestListener;

interface OrganizationCallback extends RequestListener {
    void onHospitalRemoved();
}

/*
 * Marker listener for the sign-success notice; it adds no methods.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.signnotice;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface SignNoticeCallback extends RequestListener {

}

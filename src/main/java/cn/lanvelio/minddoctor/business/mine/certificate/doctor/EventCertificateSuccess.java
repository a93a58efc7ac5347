/*
 * An empty type that declares no fields, constructors or methods.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.doctor;

public class EventCertificateSuccess {
}

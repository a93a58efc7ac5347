/*
 * Has no fields or methods, so an instance conveys only its type.
 */
package cn.lanvelio.minddoctor.business.home.affair.management;

public class ChangePrescriptionEvent {
}

/*
 * Pairs a public string value with a public int type code.
 */
package cn.lanvelio.minddoctor.business.model.common.user;

public class TypedValue2 {

    public String val;
    public int type;

}

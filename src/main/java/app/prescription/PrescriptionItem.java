/*
 * Plain data holder for one prescription line; every field is public and starts as null.
 */
package app.prescription;

/**
 * 一条处方项。
 */
public class PrescriptionItem {

    public Integer amount;

    public String created;

    public String docName;

    public Integer level;

    public String openId;

    public Integer num;

    public Integer status;

}

/*
 * Holds one sign record's osv, time and signType, all as strings.
 */
package app.model2;

/**
 * SignRecord的模型<br/>
 */
public class SignRecord {

    public String osv;

    public String time;

    public String signType;
}

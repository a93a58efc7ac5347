/*
 * Holds signing parameters; every string field starts as an empty string rather than null, and
 * selfSign starts as false.
 */
package app.model2;

/**
 * SignParams的模型<br/>
 */
public class SignParams {

    public boolean selfSign;

    public String diseaseOpenId = "";

    public String iceOpenId = "";

    /**
     * 时间戳
     */
    public String timeStampSign = "";

    /**
     * 唯一标识
     */
    public String uniqueId = "";

}

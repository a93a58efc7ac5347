/*
 * Notice record whose text fields start empty; id may be null.
 */
package app.message;

public class Notice {
    public String msgType = "", created = "", icon = "", subType = "", title = "", content = "", target = "";
    public Integer id;
    public int targetType;
    public int hasRead;
}

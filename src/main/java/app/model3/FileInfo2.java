/*
 * Plain data holder for one file record, with public mutable fields and no behavior.
 */
package app.model3;

public class FileInfo2 {
    public Integer id;
    public String fileName;
    public String fileExt;
    public String fileUrl;
    public String created;
    public String groupOpenId;
    public String icon;
    public String path;
}

/*
 * One entry of a group's file list; folder decides whether path or url applies.
 */
package groupfile;

/**
 * 群文件或文件夹：图标（链接或 data:image/jpg;base64 数据）、名称、创建时间；
 * 文件夹的 path 为其中文件的路径，文件的 url 为文件地址
 */
public class GroupFile {
    public String icon;
    public String fileName;
    public String created;
    public boolean folder;
    public String path;
    public String url;
}

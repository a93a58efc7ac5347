/*
 * Holds an image type, a remark and a list of image strings; the list starts out empty.
 */
package app.dto;

import java.util.ArrayList;

public class CertifyImageParam {
    public String imgType;

    public String remark;

    public ArrayList<String> imgList = new ArrayList<>();

}

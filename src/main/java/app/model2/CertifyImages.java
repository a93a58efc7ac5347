/*
 * Groups image strings with a type and remark; CertifyService sends lists of these as JSON.
 */
package app.model2;

import java.util.ArrayList;

/**
 * CertifyImages的模型<br/>
 */
public class CertifyImages {

    public ArrayList<String> imgList = new ArrayList<>();

    public String imgType;

    public String remark;
}

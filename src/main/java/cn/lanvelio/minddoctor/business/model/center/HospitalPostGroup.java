/*
 * Holds a code, parentId, postName and postId with a list of HospitalPost entries, all as public
 * fields with no logic.
 */
package cn.lanvelio.minddoctor.business.model.center;

import java.util.List;

public class HospitalPostGroup {

    public String code;

    public String parentId;

    public String postName;

    public int postId;

    public List<HospitalPost> list;

    public HospitalPostGroup() {
    }

}

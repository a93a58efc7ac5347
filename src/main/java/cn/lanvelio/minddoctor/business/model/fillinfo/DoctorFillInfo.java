/*
 * Public-field model for a doctor's fill-in details: scalar fields for name, birth, work dates,
 * department and qualification, plus lists of hospitals, crowd options and sicknesses. The
 * hospital and sickness lists use the nested types below.
 */
package cn.lanvelio.minddoctor.business.model.fillinfo;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;

import java.util.List;

public class DoctorFillInfo {

    public String head;
    public String name;
    public long postId;
    public String birth;
    public String introduction;
    public int sex;
    public int workYear;
    public String workStartDate;
    public String hosDeptName;
    public long hosDeptId;
    public String qualification;
    public List<FillInfoHospital> hospitalList;
    public List<SelectableOption> goodAtCrowdList;
    public List<FillInfoSickness> sicknessList;

    /**
     * Hospital entry keyed by a string openId, unlike FillInfoSickness, whose id is a long.
     */
    public static class FillInfoHospital {

        public String openId;
        public String name;
    }

    public static class FillInfoSickness {

        public long id;
        public String name;
    }
}

/*
 * Counsellor certification data: a string status with its review note, imgList entries that are
 * CertifyImages under a nested name, and orientation options split into consulting and
 * non-consulting lists of SelectableOption.
 */
package certinfo;

import java.util.List;

import app.model2.CertifyImages;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;

/**
 * 咨询师认证信息：审核状态、审核意见、提交过的证件图片与咨询方向
 */
public class CertificateModel {
    /** checkFail 为审核未通过 */
    public String status;
    public String checkResult;
    public List<CertificateImage> imgList;
    public List<SelectableOption> consultingOrientationCodes;
    public List<SelectableOption> nonConsultingOrientationCodes;

    public CertificateModel() {
    }

    /**
     * 与提交时的 CertifyImages 相同的一组图片（imgType、imgList、remark）
     */
    public static class CertificateImage extends CertifyImages {
    }
}

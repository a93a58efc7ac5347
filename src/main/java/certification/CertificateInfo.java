/*
 * Certification data in two parts: four status ints, one per certificate kind, and imgList, whose
 * CertificateImage entries are matched to a kind by imgType and carry up to two image strings plus
 * a review note.
 */
package certification;

import java.util.List;

/**
 * 医生资质认证信息：四类证件的审核状态（-1 为未通过）与已上传的图片
 */
public class CertificateInfo {
    public List<CertificateImage> imgList;
    public int idCardStatus;
    public int docZhiYeStatus;
    public int docZiGeStatus;
    public int jiShuZiGeStatus;

    public CertificateInfo() {
    }

    /**
     * 一类证件的正反两张图，imgType 为 idCard、docZhiYe、docZiGe 或 jiShuZiGe
     */
    public static class CertificateImage {
        public String imgType;
        public String img1;
        public String img2;
        /** 审核意见 */
        public String checkResult;

        public CertificateImage() {
        }
    }
}

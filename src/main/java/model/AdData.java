/*
 * Splash-ad data holder with getters for the fields callers read, and value-based equals and
 * hashCode over all eight fields.
 */
package model;

import java.util.Objects;

/**
 * 启动页广告。equals 比较全部字段，用来判断缓存的广告与在线广告是否相同。
 */
public class AdData {
    /** 1 跳转H5页，2 跳转内页 */
    public int type;
    public int subType;
    public String refOpenId;
    public String url;
    /** 广告图 */
    public String img;
    public String logo;
    public String target;
    public boolean needCertified;

    public AdData() {
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getRefOpenId() {
        return refOpenId;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public boolean isNeedCertified() {
        return needCertified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdData)) {
            return false;
        }
        AdData other = (AdData) o;
        // Primitives compare with ==, strings with Objects.equals, so two null values count as
        // equal; an ad that differs only in logo or target is still a different ad.
        return type == other.type && subType == other.subType && needCertified == other.needCertified
                && Objects.equals(refOpenId, other.refOpenId) && Objects.equals(url, other.url)
                && Objects.equals(img, other.img) && Objects.equals(logo, other.logo)
                && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal ads always hash alike and can
        // be found in hash-based collections.
        return Objects.hash(type, subType, refOpenId, url, img, logo, target, needCertified);
    }
}

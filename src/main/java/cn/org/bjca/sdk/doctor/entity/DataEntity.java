/*
 * Holds one synced item identified by uniqueId.
 */
package cn.org.bjca.sdk.doctor.entity;

/**
 * 已同步到医网信的一条待签数据
 */
public class DataEntity {

    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}

/*
 * A query result for one friendship, not a table. It combines the display name and its spelling,
 * an int status, the message, the update time and group display names with the nested
 * FriendDetailInfo user profile. Only setters are defined, so Room or another caller fills it
 * field by field.
 */
package cn.rongcloud.im.db.model;

import java.util.Date;

/**
 * 好友关系及其用户资料：备注名、状态、验证消息、更新时间和群内昵称
 */
public class FriendShipInfo {

    private String displayName;

    private String disPlayNameSpelling;

    private int status;

    private String message;

    private Date updatedAt;

    private String groupDisplayName;

    private String groupDisplayNameSpelling;

    /**
     * The nested user profile is held by reference, so the same FriendDetailInfo object is shared
     * with whoever set it.
     */
    private FriendDetailInfo user;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisPlayNameSpelling(String disPlayNameSpelling) {
        this.disPlayNameSpelling = disPlayNameSpelling;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public void setGroupDisplayNameSpelling(String groupDisplayNameSpelling) {
        this.groupDisplayNameSpelling = groupDisplayNameSpelling;
    }

    public void setUser(FriendDetailInfo user) {
        this.user = user;
    }
}

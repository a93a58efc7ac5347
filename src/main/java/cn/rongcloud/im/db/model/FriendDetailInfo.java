/*
 * A holder for a user's profile columns: id, portrait URI, nickname, region, phone and the two
 * spelling fields. It has only setters, and FriendShipInfo nests it as its user field.
 */
package cn.rongcloud.im.db.model;

/**
 * 好友的用户资料，由 user 表各列读出
 */
public class FriendDetailInfo {

    private String id;

    private String portraitUri;

    private String nickname;

    private String region;

    private String phone;

    private String nameSpelling;

    private String orderSpelling;

    public void setId(String id) {
        this.id = id;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public void setOrderSpelling(String orderSpelling) {
        this.orderSpelling = orderSpelling;
    }
}

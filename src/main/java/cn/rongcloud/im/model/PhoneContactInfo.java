/*
 * A read-side view of a phone contact joined with the matching user's profile: user id, phone, an
 * int isFriend flag, contact name, nickname, portrait URL, nickname spelling and stAccount. It has
 * only setters, and FriendDao returns it as LiveData lists.
 */
package cn.rongcloud.im.model;

/**
 * 通讯录联系人及其对应用户的资料
 */
public class PhoneContactInfo {

    private String userId;

    private String phone;

    private int isFriend;

    private String contactName;

    private String nickName;

    private String portraitUrl;

    private String nickNameSpelling;

    private String stAccount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setNickNameSpelling(String nickNameSpelling) {
        this.nickNameSpelling = nickNameSpelling;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }
}

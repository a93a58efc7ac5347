/*
 * A minimal user view with id, name and portrait URI, filled through setters only, and returned by
 * FriendDao for the black list.
 */
package cn.rongcloud.im.model;

/**
 * 用户简要信息：id、名字和头像
 */
public class UserSimpleInfo {

    private String id;

    private String name;

    private String portraitUri;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}

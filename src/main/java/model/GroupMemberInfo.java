/*
 * Plain public fields for one group member, read directly by callers.
 */
package model;

/**
 * 群成员：头像、性别（1 男 2 女）、昵称、年龄
 */
public class GroupMemberInfo {
    public String head;
    public Integer sex;
    public String nick;
    public String birthStr;
}

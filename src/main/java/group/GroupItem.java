package group;

/**
 * 首页信息（HomeMainInfo.groupList）中的一个群组；应用只把它随首页信息一起解析，不读其中的字段
 */
public class GroupItem {
}

/*
 * One talk entry as public fields; the doctor fields apply only to replies, and primitive docSex
 * defaults to 0.
 */
package model;

import java.util.List;

/**
 * 一条对话：docOpenId 不为空时是医生的回复（头像、姓名、性别 1 男 2 女、机构），否则是患者的提问
 */
public class ConsultingTalkRecord {
    public Long id;
    public String content;
    public String created;
    public String docHead;
    public String docName;
    public String docOpenId;
    public int docSex;
    public List<String> imgList;
    public String orgName;
}

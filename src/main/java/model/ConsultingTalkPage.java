/*
 * Wraps one page of talk records as a single public list.
 */
package model;

import java.util.List;

/**
 * 问题的对话记录一页（/appDoctor/dr/question/detail 的 data.page）
 */
public class ConsultingTalkPage {
    public List<ConsultingTalkRecord> records;
}

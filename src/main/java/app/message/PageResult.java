/*
 * One page of message items plus its paging numbers; the list field starts null, and each
 * MessageItem uses boxed fields that can be null.
 */
package app.message;

import java.util.List;

public class PageResult {
    public int pageNum, pageSize, size, pages, total;
    public List<MessageItem> list;

    public static class MessageItem {
        public Long id;
        public String name, head, sendContent, sendTime;
        public Integer sex;
        public Integer doctorReaded;
        public Long patientOpenId;
    }
}

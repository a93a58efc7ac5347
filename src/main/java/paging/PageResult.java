/*
 * total starts at 0, so it reads zero until assigned; list stays null until set.
 */
package paging;

import java.util.List;

/**
 * 分页结果：list 由调用方按具体类型解析后赋值
 */
public class PageResult<T> {
    public List<T> list;
    public Long total = 0L;
    public int current;
    /** 游标分页的下一页 id */
    public int nextId;

    public PageResult() {
    }

    public List<T> getList() {
        return list;
    }
}

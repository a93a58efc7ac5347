/*
 * Holds one page of SignRecord entries along with the current page, page size, page count, total
 * and searchCount values.
 */
package app.model2;

import java.util.List;

/**
 * PageResult的模型<br/>
 */
public class PageResult {

    public long current;

    public List<SignRecord> records;

    public boolean searchCount;

    public long size;

    public long pages;

    public long total;
}

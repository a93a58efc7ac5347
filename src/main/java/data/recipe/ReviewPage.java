/*
 * One page of review entries with paging counters; each ReviewItem has patient data, an int status
 * with its display name, a prescription count and a file list.
 */
package data.recipe;

import java.util.List;

public class ReviewPage {
    public List<ReviewItem> records;
    public int size, current, total, pages;

    public static class ReviewItem {
        public Long id;
        public String openId, patientName;
        public Integer patientSex;
        public String patientAgeStr;
        public int status;
        /**
         * Readable text for status, stored beside the numeric code.
         */
        public String statusName;
        public int prescriptionNum;
        public String patientOpenId, created;
        public List<String> files;

    }
}

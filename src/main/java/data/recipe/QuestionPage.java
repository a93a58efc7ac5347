/*
 * One page of question records with paging counters; each QuestionItem has two Long ids, text
 * fields and boxed Integer codes that may be null.
 */
package data.recipe;

import java.util.List;

public class QuestionPage {
    public List<QuestionItem> records;
    public int size, current, total, pages;

    public static class QuestionItem {
        public Long questionId, id;
        public String content, docOpenId, patientAgeName, patientName, patientOpenId, created;
        public Integer patientSex, status, expriseFlag;
    }
}

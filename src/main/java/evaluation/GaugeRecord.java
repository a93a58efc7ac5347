/*
 * Public fields of one past scale evaluation, with a no-argument constructor.
 */
package evaluation;

/**
 * 量表评估历史记录
 */
public class GaugeRecord {
    public long evaluationId;
    public String title;
    public String evaluationTime;
    /** 结果页路径 */
    public String resultPage;

    public GaugeRecord() {
    }
}

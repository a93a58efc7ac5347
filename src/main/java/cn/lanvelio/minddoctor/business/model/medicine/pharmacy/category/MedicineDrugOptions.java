/*
 * Choice lists for drug method, frequency and time. The three nested option types share the same
 * label and val shape but remain separate types.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

import java.util.List;

public class MedicineDrugOptions {

    public List<MethodOption> drugMethod;
    public List<FrequencyOption> drugFrequency;
    public List<TimeOption> drugTime;

    public static class MethodOption {

        public String label;
        public String val;
    }

    public static class FrequencyOption {

        public String label;
        public String val;
    }

    public static class TimeOption {

        public String label;
        public String val;
    }
}

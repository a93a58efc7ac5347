/*
 * Three int counters for a doctor, each starting at zero.
 */
package data.recipe;

public class DoctorStats {
    public int questionNum;
    public int drugNum;
    public int prescriptionNum;
}

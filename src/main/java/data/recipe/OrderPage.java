/*
 * One page of orders with size, current, total and pages counters; each OrderItem keeps patient
 * details, a status, level, number and amount, and a list of drugs shown by cover and name.
 */
package data.recipe;

import java.util.List;

public class OrderPage {
    public List<OrderItem> records;
    public int size, current, total, pages;

    public static class OrderItem {
        public int id;
        public String openId, created, patientAgeStr, patientName, patientOpenId;
        public int status, patientAge, patientSex, level;
        public int num;
        public int amount;
        public List<OrderDrug> drugList;

        public static class OrderDrug {
            public String cover, name;
        }
    }

}

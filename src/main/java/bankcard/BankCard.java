/*
 * Plain data holder for one bank card record, with public fields only.
 */
package bankcard;

public class BankCard {
    public long id;
    public String docOpenId;
    public String created;
    public boolean deleted;
    public String bankNo;
    public String bankName;
    public String subBankName;
}

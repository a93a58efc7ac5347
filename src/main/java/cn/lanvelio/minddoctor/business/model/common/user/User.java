/*
 * Holds a user's personal, certification, bank and billing data in public fields, with no
 * accessors, and moves it between Android components through Parcel. writeToParcel and the
 * protected Parcel constructor share one field order, and CREATOR sends unparcelling to that
 * constructor. Each boxed numeric field is written behind a one-byte presence flag, and on
 * reading, a missing value is replaced by a default instead of null.
 */
package cn.lanvelio.minddoctor.business.model.common.user;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * 个人信息
     */
    // 真实姓名
    public String name = "";
    // 性别代码
    public Integer sex = 0;
    // 性別名稱
    public String sexName = "";
    // 用户openId
    public String openId;
    // 電話号码
    public String mobile = "";
    // 身份证类别 1 = 身份证    4 =其他
    public String cardType = "";
    //身份证号
    public String cardNo = "";
    // 生日時間戳
    public String birth = "";
    // 生日時間 yyyy-MM-dd
    public String birthStr = "";

    /**
     * 认证信息
     */
    // 认证状态 1 = 认证中 2 = 成功
    public Integer certified;
    // 医生级别
    public Integer doctorLevel = 0;
    // 医生类型
    public Integer doctorType = -1;
    // 医生类型名称
    public String doctorTypeName = "";
    // 头像绝对路径
    public String head = "";
    // 医生职业代码
    public Long postId;
    // 医生职业名称
    public String postName = "";
    // 医生所在科室代码
    public Long hosDeptId;
    // 医生所在科室名称
    public String hosDeptName = "";
    // 所在医院OPEN ID
    public String hosOpenId = "";
    // 所在医院名称
    public String hosName = "";
    // 所在组织名称
    public String orgName = "";
    // 開啟狀態 0 = 未開戶 1= 已開戶
    public int bankStatus;
    // 銀行卡信息
    public BankAccount doctorBank;
    // 工作開始時間
    public String workStartDate = "";
    // 行医年限
    public Integer workYear;

    /**
     * 校对账单所需字段
     */
    // 医生月收入
    public Integer monthIncome = 0;
    // 比例说明
    public String settlementRules = "";
    // 是否需要盖电子章(7= 不用盖电子章 8= 需要盖电子章)
    public String stampStatus = "";
    // 账号冻结状态(1= 无需处理)
    public String iceStatus = "";
    // 权限码
    public String token = "";
    // 轻创医生首页
    public String zxLeaderPage = "";
    // 月度账单
    public Integer billStatus = 0;

    /**
     * Leaves every field at its initializer: empty strings, sex 0, doctorLevel 0, doctorType -1,
     * and monthIncome and billStatus 0, while openId, certified, postId, hosDeptId, workYear and
     * doctorBank start null.
     */
    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel layout read by the constructor; changing one side without
        // the other shifts every later read.
        dest.writeInt(this.bankStatus);
        dest.writeString(this.birth);
        dest.writeString(this.birthStr);
        dest.writeString(this.cardNo);
        dest.writeString(this.mobile);
        dest.writeString(this.cardType);

        // A nullable Integer is written as a flag byte, 0 for null, or 1 followed by the value;
        // passing a null Integer straight to writeInt would throw when unboxed.
        if (this.certified == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.certified);
        }

        if (this.doctorLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.doctorLevel);
        }

        if (this.doctorType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.doctorType);
        }

        dest.writeString(this.doctorTypeName);
        dest.writeString(this.head);

        // Long fields use the same flag, followed by writeLong.
        if (this.hosDeptId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.hosDeptId);
        }

        dest.writeString(this.hosDeptName);
        dest.writeString(this.hosName);
        dest.writeString(this.orgName);
        dest.writeString(this.hosOpenId);

        if (this.monthIncome == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.monthIncome);
        }

        dest.writeString(this.name);
        dest.writeString(this.openId);

        if (this.postId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.postId);
        }

        dest.writeString(this.postName);
        dest.writeString(this.settlementRules);

        if (this.sex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sex);
        }

        dest.writeString(this.sexName);
        dest.writeString(this.stampStatus);
        dest.writeString(this.iceStatus);
        dest.writeString(this.token);
        dest.writeString(this.workStartDate);

        if (this.workYear == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.workYear);
        }
        dest.writeString(this.zxLeaderPage);

        if (this.billStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.billStatus);
        }

    }

    /**
     * Reads in write order; doctorBank is never read and stays null.
     */
    protected User(Parcel in) {
        this.bankStatus = in.readInt();
        this.birth = in.readString();
        this.birthStr = in.readString();
        this.cardNo = in.readString();
        this.mobile = in.readString();
        this.cardType = in.readString();

        // A flag of 0 yields a default rather than null, so a certified that was null comes back
        // as 0; workYear, monthIncome, sex, doctorLevel and billStatus behave the same way.
        if (in.readByte() == 0) {
            this.certified = 0;
        } else {
            this.certified = in.readInt();
        }

        if (in.readByte() == 0) {
            this.doctorLevel = 0;
        } else {
            this.doctorLevel = in.readInt();
        }

        if (in.readByte() == 0) {
            // The null default here is -1, matching the field initializer, while the other flagged
            // fields default to 0.
            this.doctorType = -1;
        } else {
            this.doctorType = in.readInt();
        }

        this.doctorTypeName = in.readString();
        this.head = in.readString();

        if (in.readByte() == 0) {
            // For example, a null hosDeptId is written as flag 0 and read back here as 0L, so
            // after a round trip it can no longer be told apart from a real 0; postId follows the
            // same rule.
            this.hosDeptId = 0l;
        } else {
            this.hosDeptId = in.readLong();
        }

        this.hosDeptName = in.readString();
        this.hosName = in.readString();
        this.orgName = in.readString();
        this.hosOpenId = in.readString();

        if (in.readByte() == 0) {
            this.monthIncome = 0;
        } else {
            this.monthIncome = in.readInt();
        }

        this.name = in.readString();
        this.openId = in.readString();

        if (in.readByte() == 0) {
            this.postId = 0l;
        } else {
            this.postId = in.readLong();
        }

        this.postName = in.readString();
        this.settlementRules = in.readString();

        if (in.readByte() == 0) {
            this.sex = 0;
        } else {
            this.sex = in.readInt();
        }

        this.sexName = in.readString();
        this.stampStatus = in.readString();
        this.iceStatus = in.readString();
        this.token = in.readString();
        this.workStartDate = in.readString();

        if (in.readByte() == 0) {
            this.workYear = 0;
        } else {
            this.workYear = in.readInt();
        }

        this.zxLeaderPage = in.readString();

        if (in.readByte() == 0) {
            this.billStatus = 0;
        } else {
            this.billStatus = in.readInt();
        }

    }

    /**
     * Entry point used by the Parcel framework; it delegates to the protected constructor and
     * allocates empty arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Plain holder for bank settlement details; it is not Parcelable, and writeToParcel never
     * writes doctorBank, so this data is not carried by a Parcel.
     */
    public static class BankAccount {
        // 银行结算id
        public long id;
        // 银行开户名
        public String bankName = "";
        // 银行卡号
        public String bankNo = "";
        // 开户银行
        public String subBankName;
    }
}

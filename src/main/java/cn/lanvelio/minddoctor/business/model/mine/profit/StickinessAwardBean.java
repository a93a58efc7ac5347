/*
 * Holds stickiness reward details for one person (age, birth strings, name, sex) and the orders
 * behind the reward, and implements Parcelable at both levels. The outer writeToParcel writes the
 * list with writeTypedList. The Parcel constructor rebuilds it with createTypedArrayList and
 * ListBean.CREATOR, so each entry goes through ListBean's own write and read methods.
 */
package cn.lanvelio.minddoctor.business.model.mine.profit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @fileName StickinessAwardBean
 * @description 黏性奖励详情实体类
 */

public class StickinessAwardBean implements Parcelable {

    /**
     * age : 0
     * birth : 2020-08-06 15:12:02
     * birthStr : 2020-08-06 15:12:02
     * list : []
     * name : string
     * sex : 0
     */

    public int age;
    public String birth;
    public String birthStr;
    public String name;
    public int sex;
    public List<ListBean> list;

    public StickinessAwardBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order age, birth, birthStr, name, sex, list. The Parcel constructor must read
     * in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.age);
        dest.writeString(this.birth);
        dest.writeString(this.birthStr);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        // For a null list, writeTypedList writes only a marker, and createTypedArrayList then
        // returns null, so a null list comes back null rather than empty.
        dest.writeTypedList(this.list);
    }

    protected StickinessAwardBean(Parcel in) {
        this.age = in.readInt();
        this.birth = in.readString();
        this.birthStr = in.readString();
        this.name = in.readString();
        this.sex = in.readInt();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Parcelable.Creator<StickinessAwardBean> CREATOR = new Parcelable.Creator<StickinessAwardBean>() {
        @Override
        public StickinessAwardBean createFromParcel(Parcel source) {
            return new StickinessAwardBean(source);
        }

        @Override
        public StickinessAwardBean[] newArray(int size) {
            return new StickinessAwardBean[size];
        }
    };

    /**
     * Describes one order behind the reward: amount, finish and creation times, order open id,
     * type name and status.
     */
    public static class ListBean implements Parcelable {
        /**
         * amount : 0
         * finishDate : 2020-08-06 15:12:02
         * orderCreated : 2020-08-06 15:12:02
         * orderOpenId : string
         * typeName : string
         */

        public int amount;
        public String finishDate;
        public String orderCreated;
        public String orderOpenId;
        public String typeName;
        public int status; // 1退款中，2已退款,3成功

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Status is written last, after the four strings. ListBean(Parcel) must read it last as
         * well.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.amount);
            dest.writeString(this.finishDate);
            dest.writeString(this.orderCreated);
            dest.writeString(this.orderOpenId);
            dest.writeString(this.typeName);
            dest.writeInt(this.status);
        }

        /**
         * Mirrors writeToParcel field by field. Adding a field means inserting it at the same
         * position in both methods.
         */
        protected ListBean(Parcel in) {
            this.amount = in.readInt();
            this.finishDate = in.readString();
            this.orderCreated = in.readString();
            this.orderOpenId = in.readString();
            this.typeName = in.readString();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}

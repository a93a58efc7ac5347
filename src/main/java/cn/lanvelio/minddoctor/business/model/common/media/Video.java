/*
 * Describes one video, with its venue, timing and play data and possibly a list of child clips,
 * and carries it between Android components through Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR sends unparcelling to that
 * constructor. Clips are written and read as a nested list of Video, so a whole tree of clips
 * travels in one Parcel. Two getters build display text, one from date and one from stadium name
 * plus title.
 */
package cn.lanvelio.minddoctor.business.model.common.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Video implements Parcelable {

    private long id;
    private String title;
    private long parentVideoId;
    private String stadiumId;
    private String stadiumName;
    private String courtId;
    private String courtName;
    private String type; // BASKETBALL SOCCER BADMINTON
    private String startTime;
    private String endTime;
    private String date; // 比赛日期
    private String path;
    private String snapshot;
    private String actionType;
    private int hierarchy; // 默认0，表示时间轴原始视频，1为时间轴精彩片段，2为集锦原始视频，3为集锦精彩片段
    private long viewCount;
    private int timeLength; // 播放时间长度 sec
    private ArrayList<Video> clips = new ArrayList<>(); // 如果该视频是screen类型，这个是该screen的子集clip
    private String player;

    /**
     * Carried in the Parcel as an int, 1 for true and 0 for false.
     */
    private boolean isFavourite;
    private String validity; // 过期时间/有效天数之类的
    private int state; // 视频处理状态
    private int level;
    private int attentionDegree; // 关注度
    /**
     * Kept as an int; isHot treats only the value 1 as hot.
     */
    private int isHot;

    /**
     * The only constructor, so a Video here is built only from a Parcel; it reads in
     * writeToParcel's order, and viewCount and timeLength are never read, leaving both at 0.
     */
    public Video(Parcel source) {
        id = source.readLong();
        title = source.readString();
        parentVideoId = source.readLong();
        stadiumId = source.readString();
        stadiumName = source.readString();
        courtId = source.readString();
        courtName = source.readString();
        type = source.readString();
        startTime = source.readString();
        endTime = source.readString();
        date = source.readString();
        path = source.readString();
        snapshot = source.readString();
        attentionDegree = source.readInt();
        // Any value other than 1 reads as not favourite.
        isFavourite = source.readInt() == 1;
        isHot = source.readInt();
        actionType = source.readString();
        level = source.readInt();
        player = source.readString();
        state = source.readInt();
        validity = source.readString();
        hierarchy = source.readInt();
        // readList appends into the list made by the field initializer, which runs before this
        // body; the class loader lets each nested Video be found and rebuilt by this same
        // constructor.
        source.readList(clips, getClass().getClassLoader());
    }

    /**
     * Returns the text before the first space, for example "a b c" gives "a"; with no space the
     * whole date comes back. date must be non-null, since contains is called on it directly.
     */
    public String getSimpleDate() {
        if (date.contains(" ")) {
            return date.substring(0, date.indexOf(" "));
        } else {
            return date;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout read back by the constructor; any change here must be
        // mirrored there. viewCount and timeLength are left out.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.parentVideoId);
        dest.writeString(this.stadiumId);
        dest.writeString(this.stadiumName);
        dest.writeString(this.courtId);
        dest.writeString(this.courtName);
        dest.writeString(this.type);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.date);
        dest.writeString(this.path);
        dest.writeString(this.snapshot);
        dest.writeInt(this.attentionDegree);
        dest.writeInt(this.isFavourite ? 1 : 0);
        dest.writeInt(this.isHot);
        dest.writeString(this.actionType);
        dest.writeInt(this.level);
        dest.writeString(this.player);
        dest.writeInt(this.state);
        dest.writeString(this.validity);
        dest.writeInt(this.hierarchy);
        // writeList stores each clip as a typed value, which for a Parcelable element calls its
        // writeToParcel, so each clip's own clips are written too.
        dest.writeList(this.clips);
    }

    public String getActionType() {
        return actionType;
    }

    public int getAttentionDegree() {
        return attentionDegree;
    }

    /**
     * Returns the live list, not a copy; changes made through it alter this video and what a later
     * writeToParcel sends.
     */
    public ArrayList<Video> getClips() {
        return clips;
    }

    public String getCourtId() {
        return courtId;
    }

    public String getCourtName() {
        return courtName;
    }

    public String getDate() {
        return date;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getHierarchy() {
        return hierarchy;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public long getParentVideoId() {
        return parentVideoId;
    }

    public String getPath() {
        return path;
    }

    public String getPlayer() {
        return player;
    }

    /**
     * A null stadiumName becomes one space and a null title becomes empty; stadium "A" with title
     * "B" gives "A B", while a null stadium with title "B" gives two spaces followed by "B".
     */
    public String getShownTitle() {
        StringBuilder shownTitle = new StringBuilder();
        shownTitle.append(stadiumName == null ? " " : stadiumName).append(" ").append(title == null ? "" : title);
        return shownTitle.toString();
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getStadiumId() {
        return stadiumId;
    }

    public String getStadiumName() {
        return stadiumName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValidity() {
        return validity;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean isFavorite() {
        return isFavourite;
    }

    public boolean isHot() {
        // Compares the stored int to 1, so 0, 2 or any other value gives false.
        return isHot == 1 ? true : false;
    }

    public void setFavorite(boolean favorite) {
        isFavourite = favorite;
    }

    public void setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Entry point used by the Parcel framework; it delegates to the Parcel constructor and
     * allocates empty arrays.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}

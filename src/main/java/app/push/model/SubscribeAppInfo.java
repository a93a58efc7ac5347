/*
 * Subscription entry pairing a name with a target status and an actual status, expressed with the
 * STATUS_ constants. Identity rests on name and target status only, so actualStatus can change
 * without affecting equals or hashCode. setName and setTargetStatus do change the hash, so they
 * must not be called on an entry held in a HashSet or used as a HashMap key.
 */
package app.push.model;

public class SubscribeAppInfo {

    public static final int STATUS_SUBSCRIBED = 1;
    public static final int STATUS_UNSUBSCRIBED = 2;

    // 名字
    private String name;

    // 目标订阅状态
    private int targetStatus;

    // 实际订阅状态
    private int actualStatus;

    /**
     * The status ints are stored as given; nothing checks that they are one of the two constants.
     */
    public SubscribeAppInfo(String pName, int pTargetStatus, int pActualStatus) {
        name = pName;
        targetStatus = pTargetStatus;
        actualStatus = pActualStatus;
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (pO == null) {
            return false;
        }
        // Comparing getClass means a subclass instance never equals a plain SubscribeAppInfo.
        if (getClass() != pO.getClass()) {
            return false;
        }
        SubscribeAppInfo other = (SubscribeAppInfo) pO;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        }
        else if (!name.equals(other.name)) {
            return false;
        }
        if (targetStatus != other.targetStatus) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Example: a null name with target 1 gives 31 * (31 * 1 + 0) + 1 = 962.
        result = prime * result + targetStatus;
        return result;
    }

    public int getActualStatus() {
        return actualStatus;
    }

    public String getName() {
        return name;
    }

    public int getTargetStatus() {
        return targetStatus;
    }

    public void setActualStatus(int pActualStatus) {
        actualStatus = pActualStatus;
    }

    public void setName(String pName) {
        name = pName;
    }

    public void setTargetStatus(int pTargetStatus) {
        targetStatus = pTargetStatus;
    }

    @Override
    public String toString() {
        return "SubscribeAppInfo [mName=" + name + ", mTargetStatus=" + targetStatus + ", mActualStatus=" + actualStatus
                + "]";
    }
}

/*
 * Mutable holder for a push result, extending BaseStatus with a state code, message, enabled flag,
 * token and count, each set through a plain setter.
 */
package app.push.model;

public class PushStatus extends BaseStatus {
    /**
     * With no constructor setting them, fields read as 0, null or false until their setters run.
     */
    private int state;
    private String message;
    private boolean enabled;
    private String token;
    private int count;

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setState(int pInt) {
        state = pInt;
    }

    public void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    public void setCount(int pCount) {
        count = pCount;
    }

    public void setMessage(String pMessage) {
        message = pMessage;
    }

    public void setToken(String pToken) {
        token = pToken;
    }
}

/*
 * Push payload; needLogin is an int here, not a boolean.
 */
package app.push;

public class PushPayload {
    public int needLogin;
    public String docOpenId;
    public String action;
}

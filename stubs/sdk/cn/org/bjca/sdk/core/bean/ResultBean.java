// Stand-in for the BJCA e-signature SDK type ResultBean (no registry serves the SDK).
package cn.org.bjca.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the BJCA e-signature SDK type ResultBean: the JSON answer of an SDK call
 * ({"status", "message", "uniqueIds", "failUniqueIds", "stampPic"}); status "0" is success. The app reads it back with Gson.
 */
public class ResultBean {

    private String status;
    private String message;
    private List<String> uniqueIds;
    private List<String> failUniqueIds;
    private String stampPic;

    public ResultBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getUniqueIds() {
        return uniqueIds;
    }

    public void setUniqueIds(List<String> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public List<String> getFailUniqueIds() {
        return failUniqueIds;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
            if (uniqueIds != null) {
                json.put("uniqueIds", new JSONArray(uniqueIds));
            }
            if (failUniqueIds != null) {
                json.put("failUniqueIds", new JSONArray(failUniqueIds));
            }
            if (stampPic != null) {
                json.put("stampPic", stampPic);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

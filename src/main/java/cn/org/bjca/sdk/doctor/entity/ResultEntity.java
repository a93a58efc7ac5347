/*
 * Holds a parsed sync response, and check() tells whether it succeeded and carries data.
 */
package cn.org.bjca.sdk.doctor.entity;

/**
 * 同步待签数据的答复：{code, msg, data}，code 为 0 时 data 带有待签数据的 uniqueId。
 */
public class ResultEntity {

    /**
     * Starts at -1, so a response without a code field fails check.
     */
    private int code = -1;
    private String msg;
    private DataEntity data;

    public boolean check() {
        // Both conditions are needed: a code of 0 with no data still counts as a failure.
        return code == 0 && data != null;
    }

    public String getMessage() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}

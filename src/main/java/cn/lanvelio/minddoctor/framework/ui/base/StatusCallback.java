/*
 * Request status callbacks for start, failure with message, success and error.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

public interface StatusCallback {
    void onStart(int status);

    void onFailed(int status, String msg);

    void onSuccess(int status);

    void onError(int status);
}

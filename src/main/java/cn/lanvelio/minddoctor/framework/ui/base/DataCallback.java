/*
 * Request listener that also receives a typed result through onData.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DataCallback<T> extends RequestListener {
    void onData(T data);
}

/*
 * Generic callback interface that hands one result of type T to its receiver.
 */
package cn.lanvelio.minddoctor.assistant.web.util;

public interface ResultCallback2<T> {
    void onResult(T result);
}

/*
 * Closes any number of Closeables in order, ignoring nulls and swallowing IOException so that one
 * failing close does not stop the rest.
 */
package cn.lanvelio.minddoctor.framework.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭工具：逐个关闭，忽略关闭时的异常。
 */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        // A null varargs array, from an explicit null argument, is treated as nothing to close.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

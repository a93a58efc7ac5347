/*
 * Reads a raw resource or an asset file into one String line by line, closing both readers through
 * IoUtils.closeQuietly in a finally block. Both methods return null when the context is null or an
 * IOException occurs, and the asset reader also does so for an empty file name. The bytes are
 * decoded with the platform default charset.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * TextResourceReader
 */
public class TextResourceReader {

  /**
   * get text from raw
   * @param context context
   * @param resId raw id
   * @return String
   */
    public static String readRawText(Context context, int resId) {
        if (context == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        InputStreamReader ir = null;
        BufferedReader rd = null;
        try {
            ir = new InputStreamReader(context.getResources()
                    .openRawResource(resId));
            rd = new BufferedReader(ir);
            String line = null;
            // readLine strips the line breaks and none are added back, so raw text comes out
            // joined; for example, "a\nb" becomes "ab".
            while ((line = rd.readLine()) != null) {
                body.append(line);
            }
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs before the return inside try takes effect, so the readers are
            // closed on success as well as on failure.
            IoUtils.closeQuietly(rd, ir);
        }
        return null;
    }

  /**
   * get text from asset
   * @param context context
   * @param fileName fileName
   * @return String
   */
    public static String readAssetText(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        InputStreamReader ir = null;
        BufferedReader rd = null;
        try {
            ir = new InputStreamReader(context.getResources().getAssets()
                    .open(fileName));
            rd = new BufferedReader(ir);
            String line = null;
            while ((line = rd.readLine()) != null) {
                body.append(line);
                // A "\n" is appended after every line, so asset text keeps its breaks and a
                // non-empty file always ends with one; for example, "a\nb" yields "a\nb\n", while
                // an empty file yields "".
                body.append("\n");
            }
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(rd, ir);
        }
        return null;
    }
}

// Stand-in for the RongCloud IM SDK's native client (io.rong.imlib.NativeClient): only the folder where media files
// of messages are kept (under the app's files folder once RongIMClient.init has run, else the temp folder).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class NativeClient {
    private static final NativeClient INSTANCE = new NativeClient();

    public static NativeClient getInstance() {
        return INSTANCE;
    }

    public Uri obtainMediaFileSavedUri() {
        Context context = RongIMClient.getInstance().getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return Uri.parse(new File(root, "rong_media").getAbsolutePath());
    }
}

// Stand-in for Umeng push's TagManager (see com.umeng.message.PushAgent): the device's tags, in memory.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagManager {
    private final List<String> tags = new ArrayList<>();

    public void getTags(TagListCallBack callBack) {
        List<String> copy;
        synchronized (tags) {
            copy = new ArrayList<>(tags);
        }
        callBack.onMessage(true, copy);
    }

    /**
     * This stub always reports success, even for tags never set, while the SDK asks the push
     * server and can report a failure.
     */
    public void deleteTags(TCallBack callBack, String... names) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(names));
        }
        ITagManager.Result result = new ITagManager.Result();
        result.status = "ok";
        callBack.onMessage(true, result);
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }
}

/*
 * Serves the sex options stored as JSON under the preference key "get_sex_list_data", parsed into
 * SelectableOption items. When nothing is stored, getSexList returns an empty list at once and
 * starts a server fetch. A non-empty reply is then saved under the same key, so a later call gets
 * the list.
 */
package cn.lanvelio.minddoctor.assistant.start.sex;

import android.text.TextUtils;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SexListCache {

    private final static SexListCache INSTANCE = new SexListCache();

    public List<SelectableOption> getSexList() {
        final List<SelectableOption> layeredPagesList = new ArrayList<>();

        String jsonStr = SpUtils.getInstance().getString("get_sex_list_data");

        if (!TextUtils.isEmpty(jsonStr)) {
            return JSON.parseArray(jsonStr, SelectableOption.class);
        } else {
            // The fetch completes asynchronously, so this call still returns the empty list.
            fetchSexListFromServer();

            return layeredPagesList;
        }

    }

    private SexListCache() {

    }

    public static SexListCache getInstance() {
        return INSTANCE;
    }

    public void fetchSexListFromServer() {
        new SexListRequestCallback(new OnSexListListener() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // The old entry is removed before the new one is written; an empty or null
                    // reply leaves any stored list untouched.
                    SpUtils.getInstance().remove("get_sex_list_data");
                    SpUtils.getInstance().putString("get_sex_list_data", data, false);
                }
            }
        }).sendRequest();
    }

    interface OnSexListListener {
        void onSuccess(String data);
    }
}

/*
 * Keeps the Umeng push registration in step with the logged-in user and turns incoming push bodies
 * into navigation. initPush starts the agent and then binds aliases. bindAliases uses the user's
 * openId and mobile as the "oid" and "mobile" aliases, or timestamps with all tags removed when
 * nobody is logged in. clearAliasAndTags removes the current user's aliases and tags.
 * handlePushMessage parses a JSON body into a PushPayload and hands it to PushNavigator by type.
 * Every alias and tag callback ignores its result, so failures are never reported back.
 */
package cn.lanvelio.minddoctor.assistant.push;

import android.content.Context;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.push.PushPayload;
import cn.lanvelio.minddoctor.framework.util.BackgroundTask;

import com.alibaba.fastjson.JSON;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.List;

import log.Logger;

/**
 * 管理别名和推送
 * <p>
 * 用户别名规则:
 * openId：用户账号的唯一id   类型：oid
 * mobile：用户手机号  类型：mobile
 * </p>
 */

public class PushManager {

    /**
     * 删除当前用户的别名和所有标签
     */
    public static void clearAliasAndTags() {
        User user = BaseApplication.getInstance().getLoginUser();
        // With no logged-in user there are no known aliases to remove, so nothing is deleted, not
        // even tags.
        if (user == null) {
            return;
        } else {
            final PushAgent pushAgent = PushAgent.getInstance(BaseApplication.getInstance());
            try {
                UTrack.ICallBack callBack = new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                };
                pushAgent.deleteAlias(user.openId + "", "oid", callBack);
                pushAgent.deleteAlias(user.mobile, "mobile", callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tag removal runs on a background task: the tag list is fetched asynchronously and
            // each returned tag is deleted one at a time; a null or empty list deletes nothing.
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        final TagManager.TCallBack back = new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {


                            }
                        };

                        // 删除所有
                        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, List<String> result) {
                                if (result != null && result.size() > 0) {
                                    for (String str : result) {
                                        pushAgent.getTagManager().deleteTags(back, str);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }
    }

    public static void handlePushMessage(String body) {
        Logger.json(body);
        try {
            // A body that fails to parse throws and is caught below; a null payload or a payload
            // with null content is dropped before dispatch.
            PushPayload pushObject = JSON.parseObject(body, PushPayload.class);
            if (pushObject == null || pushObject.content == null) {
                return;
            }
            // Types other than 0, 1 and 2 fall through with no action.
            switch (pushObject.type) {
                case 0: // 打开客户端
                    PushNavigator.getInstance().openMainApp();
                    break;
                case 1: // 打开链接
                    PushNavigator.getInstance().openWebPage(pushObject);
                    break;
                case 2: // 函数跳转
                    PushNavigator.getInstance().openAppPage(pushObject);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initPush(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDisplayNotificationNumber(0);
        // The notification count and app start are set before enabling, and aliases are bound
        // right after enable is requested, without waiting for its callback.
        pushAgent.onAppStart();
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        bindAliases(); // 绑定别名
    }

    /**
     * 绑定别名；未登录时以时间戳作为别名并清除所有标签
     */
    public static void bindAliases() {
        User user = BaseApplication.getInstance().getLoginUser();
        final PushAgent pushAgent = PushAgent.getInstance(BaseApplication.getInstance());
        UTrack.ICallBack callBack = new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        };

        // Without a login, both alias types get the current time in milliseconds as text, and the
        // device's tags are cleared the same way as in clearAliasAndTags.
        if (user == null) {
            pushAgent.addAlias(System.currentTimeMillis() + "", "oid", callBack);
            pushAgent.addAlias(System.currentTimeMillis() + "", "mobile", callBack);
            new BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        final TagManager.TCallBack back = new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            }
                        };
                        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, List<String> result) {
                                if (result != null && result.size() > 0) {
                                    for (String str : result) {
                                        pushAgent.getTagManager().deleteTags(back, str);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        } else {
            // The openId is turned into text by concatenation, while mobile is passed as it is.
            pushAgent.addAlias(user.openId + "", "oid", callBack);
            pushAgent.addAlias(user.mobile, "mobile", callBack);
        }
    }
}

/*
 * Callback for the user-settings requests: onSettingsLoaded receives the parsed setting list, and
 * onSettingCommitted marks a finished commit, whether it succeeded or failed.
 */
package cn.lanvelio.minddoctor.business.mine.setting;

import cn.lanvelio.minddoctor.business.model.common.user.TypedValue2;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 设置相关接口回调
 */
public interface UserSettingCallback extends RequestListener {

	void onSettingsLoaded(List<TypedValue2> settingList);

	void onSettingCommitted();
}

/*
 * Callback through which RongPageInfoPresenter hands the parsed page info to the view.
 */
package cn.rongcloud.im.ui.presenter.pageinfo;

import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;

public interface RongPageInfoViewListener{
    void fillPageInfo(RongPageInfo ro);
}

/*
 * Abstract base for cached data beans, carrying code and msg strings, a parameter check and a
 * view-state hook.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.os.Binder;

public abstract class BaseCacheBean extends Binder implements Cloneable {

    // 默认code
    public String code = "";
    // 默认msg
    public String msg = "";


    public BaseCacheBean() {}

    /**
     * 检查参数是否正确
     */
    public abstract boolean checkParams();

    public void saveViewData(BaseCacheBean oldBean) {}

}

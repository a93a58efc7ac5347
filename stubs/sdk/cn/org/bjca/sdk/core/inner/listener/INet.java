// Stand-in for the BJCA e-signature SDK type INet (no registry serves the SDK).
package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.NetBean;

/**
 * Stand-in for the BJCA e-signature SDK type INet: answer of an SDK request.
 */
public interface INet {
    void callback(NetBean netBean);
}

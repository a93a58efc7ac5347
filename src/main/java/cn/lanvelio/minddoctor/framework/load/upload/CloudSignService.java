/*
 * Builds the sign requests whose replies carry upload credentials and sends each through the
 * inherited sendService with the caller's callback. requestSignV2, used by both upload tasks, puts
 * the bucket into the path; the other methods use the fixed "/center/sign" path or named
 * operations. getInstance returns a fresh instance on every call, so requests share no service
 * state.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class CloudSignService extends HttpRequestService {
    /**
     * 获取签名
     *
     * @param viewCallback
     */
    public void requestSign(ResponseCallback viewCallback) {
        sendService(new Request("/center/sign"), 1, viewCallback);
    }

    /**
     * 获取签名
     *
     * @param viewCallback
     */
    public void requestSignWithType(String bucket, int type, ResponseCallback viewCallback) {
        Request requestObject = new Request("/center/sign");
        // Adds bucket and type as request parameters through the chained params builder.
        requestObject.params.buildRequest("bucket", bucket).buildRequest("type", type);
        sendService(requestObject, 0, viewCallback);
    }

    /**
     * 获取多次签名
     *
     * @param bucket
     * @param viewCallback
     */
    public void requestMultiSign(String bucket, ResponseCallback viewCallback) {
        Request requestObject = new Request("frame.qcloud.getSignV2Multi");
        // onStart is called on the callback before the request is sent.
        viewCallback.onStart();
        sendService(requestObject, 1, viewCallback);
    }

    /**
     * 获取一次性签名
     *
     * @param bucket
     * @param fileId
     * @param viewCallback
     */
    public void requestOnceSign(String bucket, String fileId, ResponseCallback viewCallback) {
        Request requestObject = new Request("frame.qcloud.getSignV2Once");
        // As in requestMultiSign, the callback's onStart runs before sending.
        viewCallback.onStart();
        sendService(requestObject, 1, viewCallback);
    }

    /**
     * 根据bucket获取对应签名
     */
    public void requestSignV2(String bucket, ResponseCallback viewCallback) {
        // The bucket becomes the last path segment; e.g. bucket "img" gives "/center/signV2/img".
        sendService(new Request("/center/signV2/" + bucket), 0, viewCallback);
    }

    public static CloudSignService getInstance() {
        return new CloudSignService();
    }
}

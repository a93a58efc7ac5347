/*
 * Sends the post list request to a fixed server path and reports the outcome to the given
 * callback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

class PostService extends HttpRequestService {
    public void fetchPostList(ResponseCallback cb) {
        sendService(new Request("/appDoctor/select/post/list"), 0, cb);
    }
}

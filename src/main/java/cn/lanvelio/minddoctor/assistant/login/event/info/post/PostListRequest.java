/*
 * Requests the post list through PostService, parses the "data" field of the reply into
 * FindDoctorPostGroup items, and passes them to the PostView. The flag given to the constructor
 * decides the outcome: "init" and "refresh" forward the result, and any other flag drops it.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class PostListRequest extends BaseRequestCallback {

    PostView listener;

    private PostService postService = new PostService();

    public PostListRequest(String flag, PostView listener) {
        super(listener);
        mRequestFlag = flag;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        List<FindDoctorPostGroup> data = JSON.parseArray(response.getString("data"), FindDoctorPostGroup.class);
        switch(mRequestFlag) {
            case "init":
            case "refresh":
                listener.showPosts(data);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the request with this object as the callback, so onSuccess runs when the reply
     * arrives.
     */
    public void initData() {
        postService.fetchPostList(this);
    }
}

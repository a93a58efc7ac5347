/*
 * Contract that PostListRequest calls with the parsed post list; PostFragment implements it to
 * fill its list.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface PostView extends RequestListener {
    void showPosts(List<FindDoctorPostGroup> data);
}

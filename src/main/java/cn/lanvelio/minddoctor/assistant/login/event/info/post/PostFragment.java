/*
 * Shows a list of post groups from the server, lets the user pick one and submits the choice. When
 * the fragment resumes with an empty list, it starts a PostListRequest with the "refresh" flag,
 * and the result comes back through showPosts. showPosts refills the list, reapplies any earlier
 * choice by name and turns on row clicks. A tap moves the isSelected flag and copies the row's id
 * into selectedPost. The ok button sends that id through ProfileUpdateCallback.updatePost, and
 * onProfileUpdated then hands the chosen row to the PostSelectionListener.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.post;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends BaseFragment implements PostView, View.OnClickListener, InfoCallback {

    private static final String TAG = "PostFragment";

    private ListView listView;

    private PostItemAdapter adapter;

    /**
     * Rows shown in the list. This same list object is passed to PostItemAdapter in initView, and
     * showPosts refills it in place rather than replacing it.
     */
    private List<FindDoctorPostGroup> postList = new ArrayList<>();

    public PostSelectionListener listener;

    private PostListRequest listRequest;

    private boolean hasSelection = false;

    /**
     * Index in postList of the flagged row. It starts at 0, so the first tap clears item 0's flag
     * before flagging the tapped row.
     */
    private int selectedPosition;

    /**
     * Starts as an empty group so that restoreSelection and taps work before setSelectedPost runs.
     * Taps write only the id into it, and the ok button submits that id.
     */
    private FindDoctorPostGroup selectedPost = new FindDoctorPostGroup();

    public PostFragment() {
        super(R.layout.info_post_fragment);
    }

    /**
     * Clears every flag, then flags each row whose name equals selectedPost's name. For example,
     * with names A, B, C and B chosen, index 1 is flagged and selectedPosition becomes 1. With no
     * match, the earlier selectedPosition and hasSelection are kept.
     */
    public void restoreSelection() {
        if (selectedPost != null && postList.size() > 0) {
            for (int i = 0; i < postList.size(); i++) {
                postList.get(i).isSelected = false;
                if (postList.get(i).name.equals(selectedPost.name)) {
                    postList.get(i).isSelected = true;
                    selectedPosition = i;
                    hasSelection = true;
                }
            }
        }
    }

    @Override
    public void showPosts(List<FindDoctorPostGroup> data) {
        if (data != null) {
            postList.clear();
            postList.addAll(data);
            restoreSelection();
            adapter.notifyDataSetChanged();
            // The click handler is set only once data arrives, so no row can be picked before the
            // first list loads; each later call replaces the handler.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The previous row's flag is cleared first so that its check mark goes away
                    // when the adapter redraws.
                    postList.get(selectedPosition).isSelected = false;
                    postList.get(position).isSelected = true;
                    selectedPosition = position;
                    hasSelection = true;
                    selectedPost.id = postList.get(position).id;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setSelectedPost(FindDoctorPostGroup post) {
        this.selectedPost = post;
        restoreSelection();
        // The adapter is null until initView runs. In that case the selection is only stored, and
        // showPosts reapplies it after the list loads.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface PostSelectionListener {
        void onPostSelected(FindDoctorPostGroup group);

        void onCancel();
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    @Override
    public void initView() {
        listView = (ListView) viewHelper.getView(R.id.list);
        adapter = new PostItemAdapter(getActivity(), postList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onProfileUpdated() {
        // Passes the row at selectedPosition to the listener; without a listener, nothing happens.
        if (listener != null) {
            listener.onPostSelected(postList.get(selectedPosition));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.ok_text:
                // hasSelection is set by a tap or by a name match in restoreSelection. Without it,
                // no request is sent and a short toast is shown instead.
                if (hasSelection) {
                    ProfileUpdateCallback.updatePost(selectedPost.id, this);
                } else {
                    Toast.makeText(getContext(), "请选择职称", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    protected void onRealResume() {
        // Fetches only while the list is empty, so resuming after a load does not request the list
        // again.
        if (postList == null || postList.size() <= 0) {
            listRequest = new PostListRequest("refresh", this);
            listRequest.initData();
        }
    }

    public void setPostListener(PostSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getPageKey() {
        return TAG;
    }

}

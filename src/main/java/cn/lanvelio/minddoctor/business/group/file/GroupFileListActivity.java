/*
 * Browses one directory of a group's files and opens a new instance of itself for each subfolder,
 * so back returns to the parent folder. onCreate reads the group openId, path and title, sets up
 * the list, then onInitData asks GroupFileListRequest for the directory. The answer comes back
 * through onGroupFilesLoaded, which replaces the list. Pull-to-refresh asks for the same directory
 * through refreshFiles.
 */
package cn.lanvelio.minddoctor.business.group.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;

import groupfile.GroupFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 群文件：一个目录下的文件与文件夹，点文件夹进入下一级，点文件打开文件
 * extras：common_open_id 群 openId，path 目录（为空时是根目录），title 标题
 */
public class GroupFileListActivity extends BaseActivity implements GroupFileCallback, PullDownRefreshListener2 {

    /**
     * Used unchanged for every request, including the requests of subfolders opened from here.
     */
    private String mGroupOpenId;
    /**
     * Passed to the request as it is, and may be null.
     */
    private String mPath;
    private LYRecyclerView mListView;
    private final List<GroupFile> mData = new ArrayList<>();
    private GroupFileListAdapter mAdapter;

    /**
     * Packs the three extras that onCreate reads, so callers need not know the keys.
     */
    public static void startActivity(Context context, String groupOpenId, String path, String title) {
        Intent intent = new Intent(context, GroupFileListActivity.class);
        intent.putExtra("common_open_id", groupOpenId);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_file_list_layout);
        mGroupOpenId = getIntent().getStringExtra("common_open_id");
        mPath = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        ((ViewTitle) findViewById(R.id.title_layout)).setCenterText(title == null ? "群文件" : title);
        mListView = (LYRecyclerView) findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setEmptyDataPromptString("暂无文件");
        mListView.setmEmptyDataPromptDrawable(ContextCompat.getDrawable(this, R.drawable.empty_common));
        mAdapter = new GroupFileListAdapter(this, mData);
        mAdapter.setItemClickPositionListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<GroupFile>() {
            @Override
            public void onItemClickPosition(int viewId, GroupFile file, int position) {
                // A folder opens a new page with its own path and its name as the title. A file
                // opens its url in WebActivity, and a file with a null url does nothing.
                if (file.folder) {
                    startActivity(GroupFileListActivity.this, mGroupOpenId, file.path, file.fileName);
                } else if (file.url != null) {
                    Intent intent = new Intent(GroupFileListActivity.this, WebActivity.class);
                    intent.putExtra(WebActivity.KEY_H5_URL, file.url);
                    startActivity(intent);
                }
            }
        });
        mListView.setAdapterAppointPrompt(mAdapter);
        mListView.setOnRefreshListener(this);
        // Called after the adapter is attached, so the first result has a list to fill.
        onInitData();
    }

    @Override
    protected void onInitData() {
        GroupFileListRequest.Companion.loadFiles(mGroupOpenId, mPath, this);
    }

    @Override
    public void onGroupFilesLoaded(List<GroupFile> files) {
        // Expects a non-null list; the whole directory is replaced, never appended.
        mData.clear();
        mData.addAll(files);
        // Clears both the pull and loading indicators, however the load was started.
        mListView.finishRefresh();
        mListView.hideLoadingStates();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // Pull-to-refresh starts only when the list is at its top.
        return mListView.isAtTop();
    }

    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        GroupFileListRequest.Companion.refreshFiles(mGroupOpenId, mPath, this);
    }
}

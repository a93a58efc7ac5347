/*
 * Receives the entries of one group directory; GroupFileListActivity replaces its whole list with
 * them.
 */
package cn.lanvelio.minddoctor.business.group.file;

import cn.lanvelio.minddoctor.framework.RequestListener;

import groupfile.GroupFile;

import java.util.List;

/**
 * 群文件列表页
 */
public interface GroupFileCallback extends RequestListener {
    void onGroupFilesLoaded(List<GroupFile> files);
}

/*
 * Event posted on EventBus to report an audio upload outcome. Besides ret and msg from PageResult,
 * AudioUploader fills url, the page flag and the audio length on success, and ret, msg and the
 * page flag on failure.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class AudioUploadEvent extends PageResult {
    private String filePath;
    private long uploadedSize;
    private long totalSize;
    private String url;

    /**
     * Copied from the flag given to startUpload, so subscribers see whose upload this event
     * belongs to.
     */
    private String pageFlag;

    public long getAudioLength() {
        return audioLength;
    }

    private long audioLength;

    public String getPageFlag2() {
        return pageFlag;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setAudioLength(long mAudioLong) {
        this.audioLength = mAudioLong;
    }

    public void setPageFlag2(String mCurrPageFlag) {
        this.pageFlag = mCurrPageFlag;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Binds meeting participants to recycler rows in one of two forms. A video entry has its live
 * video view moved into the row's frame. Any other entry shows an avatar, a name and a mute icon.
 * A half-screen flag, set through its setter and read at bind time, decides whether video rows get
 * a fixed size or fill their frame. Taps on a row's outer frame go to the inherited position
 * listener along with the row's entry and position.
 */
package cn.rongcloud.im.ui.activity.meeting;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MeetingVideoAdapter extends BaseRecyclerViewWithHeadAdapter<VideoViewWrapper>  {
    BaseActivity mBaseActivity;
    /**
     * Read inside the bind runnable, so a change only affects video rows bound after it.
     */
    private boolean mIsHalfScreen = false;
    public MeetingVideoAdapter(BaseActivity context, List<VideoViewWrapper> data) {
        super(context, data, R.layout.layout_meeting_stream_item);
        mBaseActivity = context;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        RoundedImageView headImg = holder.getView(R.id.head_img);
        TextView nameText = holder.getView(R.id.name);
        ImageView soundImage = holder.getView(R.id.sound_image);
        VideoViewWrapper videoViewWrapper = getItem(position);
        // Calling equals on the constant means a null stream type falls through to the avatar
        // branch.
        if (VideoViewWrapper.STREAM_VIDEO.equals(videoViewWrapper.getStreamType())){
            holder.setViewVisibility(R.id.fl_video_item,View.VISIBLE);
            holder.setViewVisibility(R.id.fl_item_head,View.GONE);
            holder.setViewVisibility(R.id.fl_audio_item_info,View.GONE);
            FrameLayout fl_video_item = holder.getView(R.id.fl_video_item);
            RelativeLayout fl_stream_item = holder.getView(R.id.fl_stream_item);
            // Keeps the RecyclerView from handing this holder to another item while it hosts the
            // entry's video view.
            holder.setIsRecyclable(false);
            // Binding already runs on the UI thread, so runOnUiThread runs this block at once
            // rather than posting it.
            mBaseActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewGroup viewGroup = fl_video_item;
                    // 视频view可能还挂在别的父布局上，先移除
                    ViewParent parent = videoViewWrapper.getRCRTCVideoView().getParent();
                    // A view may have only one parent, and addView throws IllegalStateException if
                    // the view is still attached elsewhere.
                    if (parent != null){
                        ((ViewGroup) parent).removeView(videoViewWrapper.getRCRTCVideoView());
                    }
                    // Drops whatever video this frame showed for an earlier item before the
                    // current view is added.
                    viewGroup.removeAllViews();
                    if (mIsHalfScreen){
                        videoViewWrapper.getRCRTCVideoView().setZOrderMediaOverlay(true);
                        int width = DeviceUtils.getScreenWidth(mContext);
                        // Half of the height left after a 50dp bar and the status bar; with a
                        // 2340px screen, 150px for 50dp and a 72px status bar, (2340-150-72)/2 =
                        // 1059, with integer division dropping any half pixel.
                        int height = (DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dp2px(50.0F) - DeviceUtils.getStatusBarHeight(mContext))/2;
                        //设置外框布局的宽高
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) fl_stream_item.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        fl_stream_item.setLayoutParams(params);

                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fl_video_item.getLayoutParams();

                        params1.width = width;
                        params1.height = height;
                        fl_video_item.setLayoutParams(params1);
                        // The outer frame, the video frame and the video view all get the same
                        // width and height, so the row matches the video exactly.
                        viewGroup.addView(videoViewWrapper.getRCRTCVideoView(),new FrameLayout.LayoutParams(width, height));
                    }else {
                        videoViewWrapper.getRCRTCVideoView().setZOrderMediaOverlay(true);
                        // Full-size rows also raise the video surface above the window, which
                        // half-screen rows do not do.
                        videoViewWrapper.getRCRTCVideoView().setZOrderOnTop(true);
                        viewGroup.addView(videoViewWrapper.getRCRTCVideoView(),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            });

        }else {
            holder.setViewVisibility(R.id.fl_video_item,View.GONE);
            holder.setViewVisibility(R.id.fl_item_head,View.VISIBLE);
            holder.setViewVisibility(R.id.fl_audio_item_info,View.VISIBLE);
            // Every user type other than the patient constant, including the empty default, gets
            // the doctor avatar.
            if (videoViewWrapper.getUserType().equals(VideoViewWrapper.USER_PATIENT)){
                // 如果是病人
                if (videoViewWrapper.getHead() != null){
                    ImageUtils.loadImageWithPlaceholders(mBaseActivity,headImg,videoViewWrapper.getHead(),
                            -1,-1, R.drawable.patient_head_unknown,R.drawable.patient_head_unknown);

                }else {

                    // Only a null head skips the image loader; the default avatar is then set
                    // directly.
                    headImg.setImageDrawable(ContextCompat.getDrawable(mBaseActivity,R.drawable.patient_head_unknown));
                }

            }else {
                if (videoViewWrapper.getHead() != null){
                    ImageUtils.loadImageWithPlaceholders(mBaseActivity,headImg,videoViewWrapper.getHead(),
                            -1,-1, R.drawable.head_doctor,R.drawable.head_doctor);

                }else {

                    headImg.setImageDrawable(ContextCompat.getDrawable(mBaseActivity,R.drawable.head_doctor));
                }
            }
            // Setting an empty text keeps a reused holder from showing the previous participant's
            // name.
            if (videoViewWrapper.getName() != null){
                nameText.setText(videoViewWrapper.getName());
            }else {
                nameText.setText("");
            }

            // Any mute value other than VOICE_MUTE, including the VOICE_OPEN default, shows the
            // normal icon.
            if (videoViewWrapper.getMuteType().equals(VideoViewWrapper.VOICE_MUTE)){
                soundImage.setImageResource(R.drawable.meeting_mute_selected);
            }else {
                soundImage.setImageResource(R.drawable.meeting_mute_normal);
            }

        }
        // A new listener is made on each bind, capturing the entry and position that the row had
        // at that moment.
        holder.setViewOnClickListener(R.id.fl_stream_item, new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (onItemClickListenerPosition != null) {
                    onItemClickListenerPosition.onItemClickPosition(R.id.fl_stream_item, videoViewWrapper,position);
                }
            }
        });
    }
    public  void setmIsHalfScreen(boolean isHalfScreen){
        this.mIsHalfScreen = isHalfScreen;
    }
}

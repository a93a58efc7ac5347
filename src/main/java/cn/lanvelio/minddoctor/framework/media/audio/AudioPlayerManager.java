/*
 * Plays one audio URL at a time through a shared MediaPlayer and mirrors progress on the item view
 * that started it. play, playUrl and stop run on the caller's thread, while each PlayerTask
 * prepares and starts playback on its own thread. A serial number lets only the newest task
 * proceed, and the state field lets a stop during prepare cancel the start. Handler messages drive
 * the preparing, playing and idle icons. The chosen output route, earpiece or speaker, is saved in
 * SpUtils and applied through AudioManager when playback starts or the mode changes. After every
 * stop or failure, a delayed reset puts the audio mode back to normal.
 */
package cn.lanvelio.minddoctor.framework.media.audio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.AudioFocusUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import org.litepal.LitePalApplication;

import network.NetworkUtils;

public class AudioPlayerManager {

    /**
     * Message codes sent from the worker thread and from stop(), so that view changes happen on
     * the handler's thread.
     */
    private static final int MSG_ERROR = -100;
    private static final int MSG_STOP = 100;
    private static final int MSG_PREPARING = 101;
    private static final int MSG_PLAYING = 102;

    private Context context;

    /**
     * Written from both the caller thread and PlayerTask threads. PRAPARED means a task is
     * preparing and has not started yet.
     */
    public PLAYER_STATE state = PLAYER_STATE.IDLE;

    MediaPlayer mediaPlayer = null;

    /**
     * Adapter position of the item being played. -1 until play() records one, which refreshView
     * uses to match recycled rows.
     */
    private int position = -1;

    /**
     * Tag of the view that started playback. A second play() with a view carrying an equal tag
     * acts as a toggle.
     */
    private Object tag;
    private String url;
    private View playingView;
    private final Object playerLock = new Object();
    /**
     * Incremented by each new PlayerTask. A task runs, and later starts playback, only if its
     * serial is still the latest.
     */
    private volatile int playSerial;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the thread that
     * constructed this manager, which needs a Looper. Messages are ignored while no view is
     * attached.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playingView != null) {
                switch (msg.what) {
                    case MSG_ERROR:
                        resetVoiceIcon();
                        break;
                    case MSG_STOP:
                        resetVoiceIcon();
                        break;
                    case MSG_PLAYING:
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                        }
                        // The background is swapped for an animation resource and then cast, so
                        // that resource has to be an animation-list. The running animation is
                        // stopped first, so only one animates at a time.
                        playingView.setBackgroundResource(R.drawable.anim_audio_playing);
                        animation = (AnimationDrawable) playingView.getBackground();
                        animation.start();
                        break;
                    case MSG_PREPARING:
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                        }
                        playingView.setBackgroundResource(R.drawable.anim_audio_preparing);
                        animation = (AnimationDrawable) playingView.getBackground();
                        animation.start();
                        break;
                }
            }
        }
    };
	private AnimationDrawable animation;

	public AudioPlayerManager(Context context) {
		super();

		// Keeps the application context, so a manager that outlives an activity does not hold on
		// to it.
		this.context = context.getApplicationContext();
	}

    /**
     * Runs on a separate thread that sleeps 100 ms while holding the class lock and then restores
     * MODE_NORMAL. A start in PlayerTask takes the same lock, so a reset and a start never
     * interleave.
     */
    private void scheduleAudioReset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (AudioPlayerManager.class) {
                        Thread.sleep(100);
                        setAudioMode(AudioManager.MODE_NORMAL);
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    private class PlayerTask implements Runnable {

        String url;
        int serial;

        public PlayerTask(String url) {
            this.url = url;
            // The serial is taken on the calling thread when the task is created, not when it
            // runs. A later play() therefore makes older tasks still waiting on playerLock skip
            // their work.
            this.serial = ++playSerial;
        }

        @Override
        public void run() {
            // playerLock lets only one task at a time reset, prepare and start the shared
            // MediaPlayer.
            synchronized (playerLock) {
                if (serial == playSerial) {
                    playLocked();
                }
            }
        }

        private void playLocked() {
            try {
                // Takes audio focus and marks the state PRAPARED before the blocking prepare, so a
                // stop() made meanwhile moves the state to IDLE and the check below notices it.
                AudioFocusUtils.setAudioFocus(LitePalApplication.getContext(), true);
                state = PLAYER_STATE.PRAPARED;
                handler.sendEmptyMessage(MSG_PREPARING);
                Uri uri = Uri.parse(url);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    // The existing player is reset, not recreated, so it can take a new data
                    // source after a previous play or stop.
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // A natural end of playback goes through stop(), which resets the icon,
                        // gives up focus and schedules the mode reset.
                        stop();
                    }
                });
                // prepare() blocks this worker thread until the stream is ready or fails, which is
                // why playback never runs on the caller's thread.
                mediaPlayer.prepare();
                synchronized (AudioPlayerManager.class) {
                    // Checked again after prepare, because prepare can take a while. A newer
                    // play() changes the serial, and a stop() sets IDLE, and either one stops this
                    // task before the audio is heard.
                    if (serial != playSerial || state != PLAYER_STATE.PRAPARED) {
                        return;
                    }
                    // The saved mode decides the route. MODE_IN_COMMUNICATION sends audio to the
                    // earpiece and shows the tip, while any other value, including the default 0,
                    // uses the speaker.
                    int mode = getPlayMode();
                    setAudioMode(mode);
                    if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                        showModeTip();
                    }
                    mediaPlayer.start();
                }
                state = PLAYER_STATE.PLAYING;
                handler.sendEmptyMessage(MSG_PLAYING);
            } catch (Exception e) {
                e.printStackTrace();
                state = PLAYER_STATE.IDLE;
                handler.sendEmptyMessage(MSG_ERROR);
                scheduleAudioReset();
                AudioFocusUtils.setAudioFocus(LitePalApplication.getContext(), false);
            }
        }
    }

    public void play(String url, View view, int position) {
        try {
            // Without a connection, nothing is stopped or changed, and the user only sees a toast.
            if (!NetworkUtils.isConnected(context)) {
                Toast.makeText(context, R.string.error_message_network_disconnected, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(url) || view == null) {
                Toast.makeText(context, R.string.play_link_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Pressing the view that is already playing or preparing just stops playback, so one
            // item works as a play/pause toggle.
            if (tag != null && tag.equals(view.getTag())) {
                if (!tag.equals(view.getTag())) {
                    stop();
                    return;
                }
                if (state == PLAYER_STATE.PLAYING || state == PLAYER_STATE.PRAPARED) {
                    stop();
                    return;
                }
            }
            // Any other request stops the current playback, greys the previous view and records
            // the new view, tag, URL and position before starting a fresh worker thread.
            stop();
            if (playingView != null) {
                playingView.setBackgroundResource(R.drawable.audio_voice_gray_sound3);
            }
            playingView = view;
            tag = view.getTag();
            this.url = url;
            this.position = position;
            startPlayerThread();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.play_audio_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts playback with no view attached. The icon messages then affect only a view recorded by
     * an earlier play().
     */
    public void playUrl(String url) {
        try {
            this.url = url;
            stop();
            startPlayerThread();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                release();
            }
        }

    }

    /**
     * Stops playback, drops any pending icon messages, frees the native player and detaches the
     * view. A later play creates a new MediaPlayer.
     */
    public void release() {
        try {
            stop();
            handler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingView = null;
            tag = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when list rows are rebound. The row whose position matches the one playing becomes the
     * new target view and gets the playing animation, or the idle icon. Every other row is forced
     * to the grey icon.
     */
    public void refreshView(final View view, int position) {
        if (view == null) {
            return;
        }
        if (this.position == position) {
            playingView = view;
            if (state == PLAYER_STATE.PLAYING) {
                handler.sendEmptyMessage(MSG_PLAYING);
            } else {
                resetVoiceIcon();
            }
        } else {
            view.setBackgroundResource(R.drawable.audio_voice_gray_sound3);
        }
    }

    private void resetVoiceIcon() {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        playingView.setBackgroundResource(R.drawable.audio_voice_gray_sound3);
    }

    /**
     * Besides setting the mode, this switches the speakerphone off for MODE_IN_COMMUNICATION, so
     * audio comes from the earpiece, and on for every other mode.
     */
    private void setAudioMode(int mode) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMode(mode);
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                am.setSpeakerphoneOn(false);
            } else {
                am.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Saves the mode first, so the next playback uses it. It is applied at once only while
     * something is preparing or playing, and subclasses are then told through onPlayModeChanged.
     */
    public void setPlayMode(int mode) {
        SpUtils.getInstance().putInt("pre_global_audio_play_mode", mode, Boolean.TRUE);
        if (state == PLAYER_STATE.PLAYING || state == PLAYER_STATE.PRAPARED) {
            setAudioMode(mode);
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                showModeTip();
            }
        }
        onPlayModeChanged(mode);
    }

    public void onPlayModeChanged(int mode) {

    }

    /**
     * Falls back to 0, which is AudioManager.MODE_NORMAL (speaker), when no mode has been saved.
     */
    public int getPlayMode() {
        return SpUtils.getInstance().getInt("pre_global_audio_play_mode", 0);
    }

    public void forceStop(int mode) {
        if (mode == 1) {
            stop();
        } else if (mode == 0) {
            stop();
        }
    }

    /**
     * Posted to the main looper so the window can be added from the worker thread. A full-width
     * TYPE_TOAST overlay sits one title height below the top and is removed after 2000 ms. If the
     * window cannot be added, the tip is skipped.
     */
    public void showModeTip() {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final WindowManager wm = (WindowManager) context.getSystemService("window");
                if (wm == null) {
                    return;
                }
                final View view = View.inflate(context, R.layout.common_audio_mode_tip, null);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.y = context.getResources().getDimensionPixelSize(R.dimen.title_height);
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                try {
                    wm.addView(view, params);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    return;
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wm.removeView(view);
                    }
                }, 2000);
            }
        });
    }

    public void updateReceiverIcon(TextView tv) {
        // Sizes are multiples of one dp in pixels. For example, if dp2px returns 3, the earpiece
        // icon is bounded to 48×48 px with 30 px padding. In speaker mode the drawable is cleared.
        int baseUnitDp = DeviceUtils.dp2px(context, 1);
        if (getPlayMode() == AudioManager.MODE_IN_COMMUNICATION) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.audio_telephone_receiver);
            drawable.setBounds(0, 0, baseUnitDp * 16, baseUnitDp * 16);
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.color_333333), PorterDuff.Mode.MULTIPLY);
            tv.setCompoundDrawablePadding(baseUnitDp * 10);
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    public void stop() {
        // Does nothing while already IDLE. Otherwise the state is set to IDLE before anything
        // else, which makes a PlayerTask still inside prepare skip its start.
        if (state != PLAYER_STATE.IDLE) {
            try {
                state = PLAYER_STATE.IDLE;
                // Pending PREPARING or PLAYING messages are removed before MSG_STOP is queued, so
                // the icon ends in the idle state and is not turned back into an animation.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(MSG_STOP);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if mediaPlayer.stop() throws, so focus is always released and the
                // audio mode reset is always scheduled after a non-idle stop.
                AudioFocusUtils.setAudioFocus(LitePalApplication.getContext(), false);
                scheduleAudioReset();
            }
        }
    }

    public void showModeToggle(View v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.common_toggle_audio_mode_layout, null);
        final int playMode = getPlayMode();
        if (playMode == AudioManager.MODE_IN_COMMUNICATION) {
            ((TextView) view.findViewById(R.id.tv_toggle_content)).setText(R.string.audio_mode_toggle2speaker);
        } else {
            ((TextView) view.findViewById(R.id.tv_toggle_content)).setText(R.string.audio_mode_toggle2communication);
        }
        // measure(0, 0) measures the content with unspecified size so that its width and height
        // are known before it is shown.
        view.measure(0, 0);
        // x centres the popup over the anchor. y lifts it so its bottom overlaps the anchor's top
        // by spaceX3. For example, with an anchor 100×60, a popup 200×40 and spaceX3 = 10, x = -50
        // and y = -90.
        int x = (v.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
        int y = -(v.getMeasuredHeight() + view.getMeasuredHeight() - context.getResources().getDimensionPixelSize(R.dimen.spaceX3));
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playMode was read when the popup was built, so the click switches to the
                // opposite of the mode shown in the popup text.
                if (playMode == AudioManager.MODE_IN_COMMUNICATION) {
                    setPlayMode(AudioManager.MODE_NORMAL);
                    Toast.makeText(context, R.string.audio_mode_toggle2speaker_tip, Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                } else {
                    setPlayMode(AudioManager.MODE_IN_COMMUNICATION);
                    Toast.makeText(context, R.string.audio_mode_toggle2communication_tip, Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }
        });
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.FadeAnim);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.update();
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(v, x, y);
    }

    private void startPlayerThread() {
        // Each request gets a new thread. Older threads still run, but their serial check keeps
        // them from playing.
        new Thread(new PlayerTask(url)).start();
    }

    public enum PLAYER_STATE {
        IDLE, PLAYING, STOPING, PRAPARED
    }
}

/*
 * Builds a filter panel with two consult-type buttons, three sex buttons and a single-choice tag
 * list of SelectableItem posts, plus reset and OK buttons. Button taps, setConsultType and setSex
 * keep the consultType and sex fields in step with the ScreenTextView highlights. Tag taps go
 * through onTagClick, which keeps at most one post selected and records its position in
 * selectedPostIndex. Reset clears all of it without calling the listener, and OK sends the three
 * values to OnConfirmListener.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import selectable.SelectableItem;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultFilterView extends LinearLayout implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    /**
     * The same list object is given to PostTagAdapter, which is why setData refills it in place.
     * It holds the caller's item objects, so changes to their isSelected flags show up in those
     * objects too.
     */
    private ArrayList<SelectableItem> posts = new ArrayList<>();

    private ScreenTextView soundButton;

    private ScreenTextView videoButton;

    private ScreenTextView secretButton;

    private ScreenTextView femaleButton;

    private ScreenTextView maleButton;

    private int consultType = -1; // 1远程电话, 2视频咨询

    private int sex = -1; // 1~女,2~男,0~保密

    private Context context;

    private TextView resetButton;

    private TextView okButton;

    private TagFlowLayout tagLayout;

    private PostTagAdapter adapter;

    private OnConfirmListener listener;

    /**
     * Position in posts of the one selected tag, or -1; it is sent to the listener as an index,
     * not an id.
     */
    private int selectedPostIndex = -1;

    public ConsultFilterView(Context context) {
        this(context, null);
        this.context = context;
    }

    public interface OnConfirmListener {
        void onConfirm(int consultType, int sex, int positionIndex);
    }

    public void onDataReset() {
    }

    public void onDataChanged() {
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (posts != null && posts.size() > 0) {
            if (posts.get(position).isSelected) {
                posts.get(position).isSelected = false;
                selectedPostIndex = -1;
            } else {
                posts.get(position).isSelected = true;
                if (selectedPostIndex != -1) {
                    posts.get(selectedPostIndex).isSelected = false;
                }
                selectedPostIndex = position;
            }
            adapter.notifyDataChanged();
        }
        return false;
    }

    /**
     * Any value other than 1 or 2 clears both buttons but is still stored, so a 0 given here is
     * sent on confirm as 0, not -1.
     */
    public void setConsultType(int consultType) {
        this.consultType = consultType;
        if (consultType == 1) {
            soundButton.setViewStatus(true);
            videoButton.setViewStatus(false);
        } else if (consultType == 2) {
            soundButton.setViewStatus(false);
            videoButton.setViewStatus(true);
        } else {
            soundButton.setViewStatus(false);
            videoButton.setViewStatus(false);
        }
    }

    /**
     * Takes the first item that arrives already flagged as the selection; if several arrive
     * flagged, only the first is tracked and the others keep their flag.
     */
    public void setData(List<SelectableItem> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        selectedPostIndex = -1;
        for (int i = 0; i < this.posts.size(); i++) {
            if (this.posts.get(i).isSelected) {
                selectedPostIndex = i;
                break;
            }
        }
        adapter.notifyDataChanged();
    }

    /**
     * Values other than 0, 1 and 2 are stored but leave the buttons as they were.
     */
    public void setSex(int sex) {
        this.sex = sex;
        if (sex == 1) {
            secretButton.setViewStatus(false);
            femaleButton.setViewStatus(true);
            maleButton.setViewStatus(false);
        } else if (sex == 2) {
            secretButton.setViewStatus(false);
            femaleButton.setViewStatus(false);
            maleButton.setViewStatus(true);
        } else if (sex == 0) {
            secretButton.setViewStatus(true);
            femaleButton.setViewStatus(false);
            maleButton.setViewStatus(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.female:
                if (sex != 1) {
                    sex = 1;
                    secretButton.setViewStatus(false);
                    femaleButton.setViewStatus(true);
                    maleButton.setViewStatus(false);
                } else {
                    femaleButton.setViewStatus(false);
                    sex = -1;
                }
                break;
            case R.id.male:
                if (sex != 2) {
                    sex = 2;
                    secretButton.setViewStatus(false);
                    femaleButton.setViewStatus(false);
                    maleButton.setViewStatus(true);
                } else {
                    maleButton.setViewStatus(false);
                    sex = -1;
                }
                break;
            case R.id.secret:
                if (sex != 0) {
                    sex = 0;
                    secretButton.setViewStatus(true);
                    femaleButton.setViewStatus(false);
                    maleButton.setViewStatus(false);
                } else {
                    secretButton.setViewStatus(false);
                    sex = -1;
                }
                break;
            case R.id.sound_method:
                if (consultType != 1) {
                    consultType = 1;
                    soundButton.setViewStatus(true);
                    videoButton.setViewStatus(false);
                } else {
                    soundButton.setViewStatus(false);
                    consultType = -1;
                }
                break;
            case R.id.video_method:
                if (consultType != 2) {
                    consultType = 2;
                    soundButton.setViewStatus(false);
                    videoButton.setViewStatus(true);
                } else {
                    videoButton.setViewStatus(false);
                    consultType = -1;
                }
                break;
        }
    }

    public void setOnButtonClickListener(OnConfirmListener onButtonClickListener) {
        this.listener = onButtonClickListener;
    }

    public ConsultFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Every constructor ends here. This view is the click listener for all five choice buttons,
     * and onClick tells them apart by id.
     */
    public ConsultFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_screen_view, this, true);
        soundButton = view.findViewById(R.id.sound_method);
        soundButton.setOnClickListener(this);
        videoButton = view.findViewById(R.id.video_method);
        videoButton.setOnClickListener(this);
        secretButton = view.findViewById(R.id.secret);
        secretButton.setOnClickListener(this);
        femaleButton = view.findViewById(R.id.female);
        femaleButton.setOnClickListener(this);
        maleButton = view.findViewById(R.id.male);
        maleButton.setOnClickListener(this);
        resetButton = view.findViewById(R.id.reset_button_screen);
        okButton = view.findViewById(R.id.ok_button_screen);

        // Clears every highlight, field and tag flag and redraws the tags; the listener is not
        // called.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                soundButton.setViewStatus(false);
                videoButton.setViewStatus(false);
                secretButton.setViewStatus(false);
                femaleButton.setViewStatus(false);
                maleButton.setViewStatus(false);
                consultType = -1;
                sex = -1;
                selectedPostIndex = -1;
                for (SelectableItem post : posts) {
                    post.isSelected = false;
                }
                adapter.notifyDataChanged();
            }
        });

        // Sends the current fields as they are; -1 in any position means no choice.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm(consultType, sex, selectedPostIndex);
            }
        });

        // The adapter must exist before setData or a tag tap, because both call notifyDataChanged
        // on it.
        tagLayout = view.findViewById(R.id.grid);
        adapter = new PostTagAdapter(posts);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(this);
    }

}

/*
 * Compound layout that shows a text, a date and up to nine images, with a toggle that collapses
 * the text to collapsedLines and hides the images, or expands it to all lines and shows them. A
 * one-shot pre-draw listener registered in init checks the first layout. Text longer than
 * collapsedLines starts collapsed with the toggle shown and the images hidden; shorter text shows
 * the images and hides the toggle. setData fills the views, and the listener can override the
 * image visibility it sets.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.common.multiImageView.MultiImageViewForCase;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentMoreRetractView extends LinearLayout {

    private TextView contentView;

    private TextView spreadView;

    private TextView timeView;

    private MultiImageViewForCase imagesView;

    private List<String> imageUrls = new ArrayList<>();

    private int imageWidth;

    /**
     * Starts false to match the collapsed state the pre-draw listener applies to long text.
     */
    private boolean expanded = false;

    private int collapsedLines = 2;

    public ContentMoreRetractView(Context context) {
        this(context, null);
    }

    public ContentMoreRetractView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMoreRetractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_content_more_retract, this);
        // The full screen width is what setData passes to the images view.
        imageWidth = DeviceUtils.getScreenWidth(getContext());
        findViews();
        addListeners();
    }

    private void addListeners() {
        spreadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the images and expanding shows them, so the images appear only
                // together with the full text.
                if (expanded) { // 收回动作
                    contentView.setMaxLines(collapsedLines);
                    spreadView.setText(getContext().getString(R.string.more_spread));
                    imagesView.setVisibility(View.GONE);
                } else { // 展开动作
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    spreadView.setText(getContext().getString(R.string.retract));
                    imagesView.setVisibility(View.VISIBLE);
                }
                expanded = !expanded;
                //重新绘制布局
                contentView.requestLayout();
            }
        });

        contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Counts the lines of the full text at the first layout, before this listener applies
            // any line limit.
            if (contentView.getLineCount() > collapsedLines) {

                spreadView.setVisibility(View.VISIBLE);
                imagesView.setVisibility(View.GONE);

                //默认是收起状态
                contentView.setMaxLines(collapsedLines);
            }else {
                spreadView.setVisibility(View.GONE);
                imagesView.setVisibility(View.VISIBLE);
            }
            //监听只执行一次，及时移除
            contentView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };

    private void findViews() {
        contentView = (TextView) findViewById(R.id.content);
        spreadView = (TextView) findViewById(R.id.spread);
        timeView = (TextView) findViewById(R.id.time);
        imagesView = (MultiImageViewForCase) findViewById(R.id.images);

    }

    public void setData(String txt, List<String> imageUrls, String time) {
        contentView.setText(txt);
        if (!StringUtils.isEmpty(time)) {
            // Keeps the first 10 characters, for example "yyyy-MM-dd" from "yyyy-MM-dd HH:mm:ss".
            // substring throws if the string is shorter than that.
            timeView.setText(time.substring(0, 10));
        }

        // The view keeps its own list, refilled on each call and capped at the first nine URLs.
        this.imageUrls.clear();

        if (imageUrls != null){
            if (imageUrls.size() > 9) {
                this.imageUrls.addAll(imageUrls.subList(0, 9));
            } else {
                this.imageUrls.addAll(imageUrls);
            }
        }

        if (this.imageUrls.size() > 0) {
            imagesView.setVisibility(View.VISIBLE);
            imagesView.setList(this.imageUrls, imageWidth);
        } else {
            imagesView.setVisibility(View.GONE);
        }
    }

}

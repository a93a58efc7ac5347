/*
 * Title bar with a left icon, two text tabs with underlines and an optional right icon, inflated
 * from view_viewpager_title_main. The constructor reads the styled texts first, then inflates and
 * fills the views, then wires the clicks, since each step needs the fields set by the one before.
 * Icon clicks go only to the listeners set by callers. A tab click goes to its listener if one is
 * set; otherwise it moves the underline and switches the ViewPager given by setViewPager to page 0
 * or 1.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import app.util2.StringUtils;

/**
 * 带自定义标题的TitleBar
 */
public class ViewPagerTitleBar extends RelativeLayout {

    private String leftText;
    private String rightTabText;
    private String rightIconText;

    private IconfontTextView leftIcon;
    private TextView leftTabText;
    private View leftTabUnderline;
    private TextView rightTabText2;

    private View rightTabUnderline;
    private IconfontTextView noReadFlag;
    private IconfontTextView rightIcon;
    private int tabIndex;
    private ViewPager viewPager;

    /**
     * Any value other than 0 selects the right tab and page 1. Unlike the click handlers it does
     * not check viewPager, so setViewPager must have been called first.
     */
    public void setmTabTextHilight(int tabIndex) {

        if (tabIndex == 0) {
            leftTabUnderline.setVisibility(View.VISIBLE);
            rightTabUnderline.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        } else {
            leftTabUnderline.setVisibility(View.GONE);
            rightTabUnderline.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 左侧图标点击监听
     */
    public interface OnLeftIconClickListener {
        void onLeftClick();
    }

    private OnLeftIconClickListener leftIconListener;

    public void setOnLeftIconClickListener(OnLeftIconClickListener listener) {
        this.leftIconListener = listener;
    }

    public interface OnLeftTabClickListener {
        void onLeftClick();
    }

    private OnLeftTabClickListener leftTabListener;

    public void setOnLeftTabClickListener(OnLeftTabClickListener listener) {
        this.leftTabListener = listener;
    }

    /**
     * 右侧图标点击监听
     */
    public interface OnRightIconClickListener {
        void onRightClick();
    }

    private OnRightIconClickListener rightIconListener;

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        this.rightIconListener = listener;
    }

    public interface OnRightTabClickListener {
        void onRightClick();
    }

    private OnRightTabClickListener rightTabListener;

    public void setOnRightTabClickListener(OnRightTabClickListener listener) {
        this.rightTabListener = listener;
    }

    public ViewPagerTitleBar(Context context) {
        this(context, null);
    }

    public ViewPagerTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initViews();
        bindClickListeners();
    }

    public void setViewPager(ViewPager viewPager) {
        // Needed by the default tab clicks and by setmTabTextHilight; a tab click before this is
        // ignored unless a tab listener is set.
        this.viewPager = viewPager;
    }

    private void bindClickListeners() {
        // Icon clicks have no default action: without a listener they are ignored.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftIconListener != null) {
                    leftIconListener.onLeftClick();
                }
            }
        });
        leftTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab listener replaces the default behaviour entirely: the underlines are left
                // as they are and the ViewPager is not moved.
                if (leftTabListener != null) {
                    leftTabListener.onLeftClick();
                } else {
                    // With no listener and no ViewPager set, the click does nothing.
                    if (viewPager != null) {
                        leftTabUnderline.setVisibility(VISIBLE);
                        rightTabUnderline.setVisibility(GONE);
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        });

        rightTabText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rightTabListener != null) {
                    rightTabListener.onRightClick();
                } else {
                    if (viewPager != null) {
                        leftTabUnderline.setVisibility(GONE);
                        rightTabUnderline.setVisibility(VISIBLE);
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightIconListener != null) {
                    rightIconListener.onRightClick();
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // The values are read by index into the ViewPagerTitleMain styleable: index 0 for the left
        // tab text, 1 for the right icon text and 2 for the right tab text. When no TypedArray
        // comes back, all three stay null.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerTitleMain);
        if (ta == null) {
            return;
        }
        leftText = ta.getString(0);
        rightTabText = ta.getString(2);
        rightIconText = ta.getString(1);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_viewpager_title_main, this);
        leftIcon = (IconfontTextView) findViewById(R.id.left_icon);
        leftTabText = (TextView) findViewById(R.id.left_tab_text);
        leftTabUnderline = findViewById(R.id.left_tab_underline);
        rightTabText2 = (TextView) findViewById(R.id.right_tab_text);
        rightTabUnderline = findViewById(R.id.right_tab_underline);
        noReadFlag = (IconfontTextView) findViewById(R.id.no_read_flag);
        rightIcon = (IconfontTextView) findViewById(R.id.right_icon);
        // A null text from readAttributes leaves the tab showing nothing.
        leftTabText.setText(leftText);
        rightTabText2.setText(rightTabText);
        // The right icon is shown only when its text attribute is non-empty; otherwise it is
        // removed from layout with GONE.
        if (StringUtils.isEmpty(rightIconText)) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setText(rightIconText);
        }
        BaseApplication.getInstance();
    }
}

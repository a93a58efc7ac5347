/*
 * Builds a two-tab title bar from view_viewpager_title, with a back icon on the left, a right icon
 * and an unread flag, and drives a ViewPager whose pages are 0 and 1. The constructor reads the
 * tab titles and right icon text from XML attributes, then inflates the layout, then wires the
 * click handlers; each step reads fields set by the step before it. Tab clicks and
 * setmTabTextHilight move the underline and the darker text color to the chosen tab, then change
 * the pager's page. Callers can replace the left tab's behaviour or react to the right icon
 * through the two listener interfaces.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;

/**
 * 标题
 * <p>
 */

public class ViewPagerTitle extends RelativeLayout {

    /**
     * Only setViewPager sets this; while it is null, the tab click handlers change nothing.
     */
    private ViewPager viewPager;

    private IconfontTextView leftIcon;
    private TextView leftTabView;
    private View leftTabUnderline;
    private TextView rightTabView;
    private View rightTabUnderline;
    private IconfontTextView noReadFlag;
    private IconfontTextView rightIcon;

    private String leftTabTitle;
    private String rightTabTitle;
    private String rightIconText;

    /**
     * When set, this listener takes over left tab clicks completely, so the default highlight and
     * page switch do not run.
     */
    private OnLeftTabClickListener leftTabClickListener;
    private OnRightIconClickListener rightIconClickListener;

    public ViewPagerTitle(Context context) {
        this(context, null);
    }

    public ViewPagerTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initView();
        initListeners();
    }

    /**
     * 创建监听
     */
    private void initListeners() {

        // 左icon点击事件
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a BaseActivity host gets the event: a synthetic back key-down goes to its
                // onKeyDown, so the icon acts like the back key. With any other context the icon
                // does nothing.
                if (getContext() instanceof BaseActivity) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
                    ((BaseActivity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK,event);
                }
            }
        });

        // 左tab点击事件
        leftTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftTabClickListener != null) {
                    leftTabClickListener.onLeftClick();
                } else {
                    if (viewPager != null) {
                        // The selected tab shows its underline and uses color_333333, and the
                        // other tab hides its underline and uses color_999999. The highlight
                        // changes before the pager moves to page 0.
                        leftTabUnderline.setVisibility(VISIBLE);
                        rightTabUnderline.setVisibility(GONE);
                        leftTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                        rightTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        });

        // 右tab点击事件
        rightTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right tab has no replacement listener, unlike the left tab, so once a pager
                // is set it always selects page 1.
                if (viewPager != null) {
                    leftTabUnderline.setVisibility(GONE);
                    rightTabUnderline.setVisibility(VISIBLE);
                    leftTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                    rightTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // 右icon点击事件
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is registered, taps on the right icon are ignored.
                if (rightIconClickListener != null) {
                    rightIconClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * 解析属性
     *
     * @param attrs
     */
    private void parseAttributes(AttributeSet attrs) {
        // Indices 0, 1 and 2 are positions inside the ViewPagerTitle styleable. An attribute left
        // out of the XML gives a null string.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerTitle);

        if (array == null) {
            return;
        }

        leftTabTitle = array.getString(0);
        rightTabTitle = array.getString(2);
        rightIconText = array.getString(1);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_viewpager_title, this);
        leftIcon = (IconfontTextView) findViewById(R.id.left_icon);
        leftTabView = (TextView) findViewById(R.id.left_tab_text);
        leftTabUnderline = findViewById(R.id.left_tab_underline);
        rightTabView = (TextView) findViewById(R.id.right_tab_text);
        rightTabUnderline = findViewById(R.id.right_tab_underline);
        noReadFlag = (IconfontTextView) findViewById(R.id.no_read_flag);
        rightIcon = (IconfontTextView) findViewById(R.id.right_icon);

        leftTabView.setText(leftTabTitle);
        rightTabView.setText(rightTabTitle);
        // With no right icon text, the icon is removed from the layout instead of being shown
        // empty.
        if (StringUtils.isEmpty(rightIconText)) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setText(rightIconText);
        }

        BaseApplication.getInstance();

    }

    /**
     * A value of 0 selects the left tab and page 0, and every other value selects the right tab
     * and page 1. This method does not check viewPager as the click handlers do, so setViewPager
     * must be called first.
     */
    public void setmTabTextHilight(int i) {
        if(i == 0) {
            leftTabUnderline.setVisibility(VISIBLE);
            rightTabUnderline.setVisibility(GONE);
            leftTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            rightTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            viewPager.setCurrentItem(0);
        } else {
            leftTabUnderline.setVisibility(GONE);
            rightTabUnderline.setVisibility(VISIBLE);
            leftTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            rightTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            viewPager.setCurrentItem(1);

        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE for the unread marker.
     */
    public void setNoReadFlagVisibility(int visibility) {
        noReadFlag.setVisibility(visibility);
    }

    public void setOnLeftTabClickListener(OnLeftTabClickListener listener) {
        leftTabClickListener = listener;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        rightIconClickListener = listener;
    }

    /**
     * Tabs can switch pages only after this is called. The pager is expected to have pages at
     * indices 0 and 1.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    public interface OnLeftTabClickListener {
        void onLeftClick();
    }

    public interface OnRightIconClickListener {
        void onRightClick();
    }
}

/*
 * Lays request-state views over its own content: a loading view created at construction, and one
 * message view swapped in for each failure. It is a ResponseCallback, so onStart shows the loading
 * view, onSuccess hides both overlays, and onFailed hides the loading view and inflates a message
 * view chosen by state code. Both outcomes are then forwarded to the optional
 * LoadingLayoutCallBack. Layout resources and two flags come from XML attributes, with
 * view_progress and view_message as defaults.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.animate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import network.NetworkUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * 请求接口后的UI变化,在上面放置视图
 */
public class LoadingCallBackLayout extends FrameLayout implements ResponseCallback {

    private boolean hideOnError = false;//当加载失败的时候是否隐藏当前视图
    private View loadingView;
    /**
     * At most one message view is attached at a time, because each show call removes the current
     * one before building another.
     */
    private View messageView;

    private int emptyLayoutRes;//空匹配视图
    private int errorLayoutRes;//服务器错误重加载视图
    private int loadingLayoutRes;//加载视图
    private int networkErrorLayoutRes;//网络错误重加载视图
    private int textLayoutRes;//文本回调显示


    private boolean hideEmptyView = false;//是否隐藏空页面
    /**
     * A one-shot flag: the next showLoadingView uses it and then clears it.
     */
    private boolean hideProcess;

    private Context context;

    public interface LoadingLayoutCallBack {

        void onRefresh();

        void onFailed(int stateCode, String errorInfo);

        void onSuccess(JSONObject response);
    }

    private LoadingLayoutCallBack loadingLayoutCallBack;


    /**
     * Created in code with this one, the default layout resources are used.
     */
    public LoadingCallBackLayout(Context context) {
        super(context, null);

        parseAttributes(context, null);
    }

    public LoadingCallBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context, attrs);
    }

    /**
     * 解析属性
     *
     * @param context
     * @param attrs
     */
    private void parseAttributes(Context context, AttributeSet attrs) {

        this.context = context;

        // Indices 0 to 6 are positions inside the ViewLoadingCallBack styleable. With null attrs,
        // every value falls back to the defaults given below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewLoadingCallBack);

        if (array == null) {
            return;
        }

        /** 设置---默认视图 **/
        loadingLayoutRes = array.getResourceId(0,
                R.layout.view_progress);
        errorLayoutRes = array.getResourceId(2, R.layout.view_message);
        emptyLayoutRes = array.getResourceId(3, R.layout.view_message);
        networkErrorLayoutRes = array.getResourceId(4,
                R.layout.view_message);

        textLayoutRes = array.getResourceId(1, R.layout.view_message);

        this.hideEmptyView = array.getBoolean(6, false);
        this.hideOnError = array.getBoolean(5, false);

        /** 配置加载视图 **/
        setupLoadingView(context);

        array.recycle();
    }

    /**
     * 配置加载视图
     *
     * @param context
     */
    private void setupLoadingView(Context context) {

        // The view is inflated without being attached, so the layout's own params apply, and is
        // then added hidden. It stays a child for the life of this layout and only its visibility
        // is toggled.
        loadingView = LayoutInflater.from(context).inflate(loadingLayoutRes, this, false);
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
            addView(loadingView);
        }
    }

    /**
     * 隐藏错误信息
     */
    public void hideMessageView() {
        if (null != messageView) {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载提示
     */
    public void hideLoadingView() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误信息时界面内容
     */
    public void showMessageView() {
        if (null != messageView) {
            messageView.setVisibility(View.VISIBLE);
            messageView.bringToFront();
        }
    }

    /**
     * 显示带错误请求的页面
     *
     * @param stateCode
     * @param errorInfo
     */
    public void showErrorState(int stateCode, String errorInfo) {

        // The old message view is detached first, even when the new state ends up showing nothing.
        if (null != messageView) {
            removeView(messageView);
        }

        // Code 1 uses the network-error layout, 2 the server-error layout, 3 the empty layout and
        // 5 the text layout. For any other code messageView keeps its previous value, so an
        // earlier view is attached again below.
        switch (stateCode) {
            case 1:
                messageView = LayoutInflater.from(context).inflate(networkErrorLayoutRes, this, false);
                break;
            case 2:
                messageView = LayoutInflater.from(context).inflate(errorLayoutRes, this, false);
                break;
            case 3:
                // When the empty view is turned off, code 3 returns here, leaving no message view
                // attached and skipping the click wiring.
                if (hideEmptyView)// 关闭空提示功能
                    return;

                messageView = LayoutInflater.from(context).inflate(emptyLayoutRes, this, false);
                break;

            case 5:

                messageView = LayoutInflater.from(context).inflate(textLayoutRes, this, false);

                // The text layout's root must be a TextView for this cast. errorInfo becomes its
                // text.
                TextView text = (TextView) messageView;
                text.setText(errorInfo);

                break;

            default:
                break;
        }

        if (null != messageView) {

            // Text messages get no tap-to-refresh. Every other message view calls onRefresh when
            // tapped, provided a callback is set.
            if (stateCode != 5) {
                messageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != loadingLayoutCallBack) {

                            // 无网络时不刷新
                            if (NetworkUtils.getNetworkType() == 0) {
                                return;
                            }
                            loadingLayoutCallBack.onRefresh();
                        }
                    }
                });
            }

            messageView.setVisibility(View.VISIBLE);
            // The view is added last so it sits above the loading view, and it fills the whole
            // layout.
            addView(messageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
    }

    /**
     * Only code 5 builds a view: the text layout, with drawableTop as a drawable resource above
     * the text, 10dp between them and 40dp of bottom padding. A drawableTop of 0 shows no
     * drawable. Unlike showErrorState, it checks the root type, sets no click listener and uses a
     * centred wrap-content size.
     */
    public void showTextMessage(int stateCode, String errorInfo, int drawableTop) {

        if (null != messageView) {
            removeView(messageView);
        }

        switch (stateCode) {

            case 5:

                messageView = LayoutInflater.from(context).inflate(textLayoutRes, this, false);

                if (messageView instanceof TextView) {

                    TextView text = (TextView) messageView;
                    text.setText(errorInfo);

                    text.setCompoundDrawablePadding(DeviceUtils.dp2px(10.0F));
                    text.setCompoundDrawablesWithIntrinsicBounds(0, drawableTop, 0, 0);
                    text.setPadding(0, 0, 0, DeviceUtils.dp2px(40.0F));
                }
                break;
            default:
                break;
        }

        if (null != messageView) {
            messageView.setVisibility(View.VISIBLE);
            addView(messageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }

    }

    /**
     * 显示加载提示
     */
    public void showLoadingView() {

        hideMessageView();

        if (null != loadingView) {
            loadingView.bringToFront();

            // For example, setHideProcess(true) followed by onStart keeps the loading view hidden
            // for that request, and the next onStart shows it again.
            if (hideProcess) {
                loadingView.setVisibility(GONE);
                hideProcess = false;
            } else
                loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {

        if (null != messageView) {
            messageView.setVisibility(View.GONE);
        }

        showLoadingView();
    }

    @Override
    public void onSuccess(JSONObject response) {

        hideLoadingView();
        hideMessageView();

        if (null != loadingLayoutCallBack)
            loadingLayoutCallBack.onSuccess(response);
    }

    /**
     * 需要刷新页面时调用
     *
     * @param stateCode
     * @param errorInfo
     */
    @Override
    public void onFailed(int stateCode, String errorInfo) {
        // The loading view is hidden before the message view is shown, and the external callback
        // runs last, after the UI is updated.
        hideLoadingView();
        showErrorState(stateCode, errorInfo);

        if (null != loadingLayoutCallBack)
            loadingLayoutCallBack.onFailed(stateCode, errorInfo);
    }

    @Override
    public void onFailed(int stateCode, String errorCode, String errorInfo) {
        // errorCode is dropped, and only stateCode and errorInfo are passed on.
        onFailed(stateCode, errorInfo);
    }

    public boolean isLoadingVisible() {
        // Reflects only the loading view's own visibility flag, not whether this layout or its
        // parents are shown.
        return loadingView != null && loadingView.getVisibility() == VISIBLE;
    }

    /**
     * 设置是否显示进度条---flase-显示;true-隐藏
     *
     * @param isHide
     */
    public void setHideProcess(boolean isHide) {
        hideProcess = isHide;
    }

    public void setOnLoadingLayoutCallBack(LoadingLayoutCallBack callBack) {
        loadingLayoutCallBack = callBack;
    }
}

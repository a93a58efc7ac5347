/*
 * Abstract base for the app's fragments. It inflates layoutId into a root that is always a
 * FrameLayout or RelativeLayout, then runs initView and initData once the view exists. A "real
 * resume" is derived from both onResume and setUserVisibleHint, so pager pages refresh only when
 * visible: onInitResume runs the first time after view creation and onUpdateResume after that. The
 * fragment also acts as a RequestListener, switching loading, error and body views through
 * ViewStateHelper and ending refresh widgets it finds in the tree. Around this sit page analytics,
 * a cached view lookup, keyboard-scroll helpers, one reused Toast and navigation that delegates to
 * a BaseActivity host.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshLayout;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;

import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePalApplication;

import app.util2.StringUtils;

/**
 * Fragment基类
 */
@SuppressWarnings("unchecked")
public abstract class BaseFragment extends Fragment implements RequestListener {

    /**
     * Set to the concrete subclass's simple name in onCreate; null before that.
     */
    protected String TAG;
    protected Activity activity;
    /**
     * Shared by both keyboard-layout listeners, so a root scrolls only on the transition from
     * hidden to shown.
     */
    private boolean isKeyboardShow = false;
    private boolean isResumed = false;
    private Toast mToast = null;
    /**
     * Created only by the layout-id constructor; the no-argument constructor leaves this and
     * layoutId unset.
     */
    private SparseArray<View> mViews;
    public ViewHelper viewHelper;
    protected int layoutId;

    protected BaseCacheBean mViewData;
    protected ViewGroup rootView;

    /**
     * When false, failed initial loads never show the error hint; it is only hidden.
     */
    protected boolean mIsShowError = true;
    protected Bundle mExtraData;
    /**
     * True from onViewCreated until the first real resume; it picks onInitResume over
     * onUpdateResume.
     */
    private boolean mIsCreate;

    /**
     * Last value passed to setUserVisibleHint.
     */
    protected boolean mIsUserVisible;

    /**
     * Becomes true once setUserVisibleHint has ever been called. Until then onResume treats the
     * fragment as visible.
     */
    protected boolean mIsRunnedSetUserVisibleHint;

    /**
     * True between onViewCreated and onDestroyView; setUserVisibleHint only triggers a real resume
     * while this is set.
     */
    private boolean mIsInited;
    /**
     * Set when setUserVisibleHint has already run the real resume, so the following onResume does
     * not run it a second time. It is cleared in onStop and onDestroyView.
     */
    private boolean mIsDoOneTimes;

    // 初始化界面控件
    public abstract void initView();

    // 初始化点击监听
    public abstract void initListener();

    // 初始化数据
    public abstract void initData();

    /**
     * A null or empty key skips the MobclickAgent page tracking in onResume and onPause.
     */
    protected abstract String getPageKey();

    public BaseFragment(int resId) {
        layoutId = resId;
        mViews = new SparseArray();
    }

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Extra data is read from a single Parcelable Bundle stored under this key, not from
            // the top-level arguments.
            mExtraData = (Bundle) getArguments().getParcelable("huitiBaseFragmentKey");
        }
        // The view is inflated without a parent, so the XML root's layout_ attributes are not
        // resolved against the container.
        View view = inflater.inflate(layoutId, null, false);
        // Other root types are wrapped in a new FrameLayout, so rootView is always one of these
        // two classes and can host overlay views.
        if (view instanceof FrameLayout || view instanceof RelativeLayout) {
            rootView = (ViewGroup) view;
        } else {
            rootView = new FrameLayout(getContext());
            rootView.addView(view);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewHelper must exist before initView, which subclasses may use it in.
        viewHelper = ViewHelper.create(rootView);

        initView();
        initData();
        // The flags are set after initData, so a visibility hint that arrives during
        // initialisation does not trigger a real resume early.
        mIsInited = true;
        mIsCreate = true;
    }

    /**
     * Example: the first real resume after onViewCreated sees mIsCreate true, calls onInitResume
     * and clears the flag. Every later one calls onUpdateResume. onRealResume runs in both cases.
     */
    private void onRealResumeWraper() {
        if (mIsCreate) {
            onInitResume();
            mIsCreate = false;
        } else {
            onUpdateResume();
        }
        onRealResume();
    }

    protected void onRealResume(){

    }

    protected void onInitResume() {
    }

    protected void onUpdateResume() {
    }

    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        isResumed = true;
        if(!StringUtils.isEmpty(getPageKey())) {
            MobclickAgent.onPageStart(getPageKey());
        }
        // initListener runs on every resume, not once, so listener setup must tolerate being
        // repeated.
        initListener();

        // Example: a fragment outside a pager never gets a visibility hint, so it does a real
        // resume on each onResume. A hidden pager page (hint false) is skipped. A page made
        // visible by the hint already ran it, so mIsDoOneTimes blocks this call.
        if (!mIsDoOneTimes && (mIsUserVisible || !mIsRunnedSetUserVisibleHint)) {
            onRealResumeWraper();
        }

        hideSoftInput();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsUserVisible = isVisibleToUser;
        mIsRunnedSetUserVisibleHint = true;
        if (isVisibleToUser && mIsInited) {
            mIsDoOneTimes = true;
            onRealResumeWraper();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if(!StringUtils.isEmpty(getPageKey())) {
            MobclickAgent.onPageEnd(getPageKey());
        }
        hideSoftInput();
    }

    @Override
    public void onStop(){
        // Clearing this lets the next onResume after a stop run the real resume again.
        mIsDoOneTimes = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting all three flags makes the next onViewCreated start over with onInitResume.
        mIsInited = false;
        mIsCreate = false;
        mIsDoOneTimes = false;
        if (mViews != null) {
            mViews.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 网络请求开始
     */
    @Override
    public void onInitStart() {
        // The initial load hides both the error hint and the body and shows only the loading
        // indicator.
        setErrorHintVisibility(false);
        setBodyVisibility(false);
        setProgressBarVisibility(true);
    }

    private void setBodyVisibility(boolean isShow) {
        // Layouts without a view whose id is body are left untouched.
        if (findViewById(R.id.body) == null || (rootView == null && getActivity() == null)) {
            return;
        }
        findViewById(R.id.body).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setErrorHintVisibility(boolean isShow) {
        if (isShow && mIsShowError) {
            ViewStateHelper.showErrorHint(getActivity(), rootView, mOnClickListener);
        } else {
            ViewStateHelper.hideErrorHint(rootView);
        }
    }

    /**
     * 初始化时出错界面重试按钮监听
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
            onInitResume();
        }
    };

    /**
     * 网络请求完成
     */
    @Override
    public void onInitEnd(boolean isSuccess, String errMsg) {
        // Example: on success the error hint is hidden, the body shown and no toast appears. On
        // failure the error hint is shown (if allowed), the body is hidden and errMsg is toasted.
        setErrorHintVisibility(!isSuccess);
        setBodyVisibility(isSuccess);
        isToast(isSuccess, errMsg);
        setProgressBarVisibility(false);
    }

    private void isToast(boolean isSuccess, String errMsg) {
        if (!isSuccess) {
            showToastShort(errMsg);
        }
    }

    /**
     * True only while the fragment is attached and not being removed; callers use it before
     * touching views after asynchronous work.
     */
    public boolean canGoon() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void onCommitStart() {
        setProgressBarVisibility(true);
    }

    @Override
    public void onCommitEnd(boolean isSuccess, String errMsg) {
        setProgressBarVisibility(false);
        isToast(isSuccess, errMsg);
    }

    /**
     * 点击按钮开始更新
     */
    @Override
    public void onUpdateStart() {
        setProgressBarVisibility(true);
    }

    /**
     * 更新完成后界面显示处理
     *
     * @param success
     */
    @Override
    public void onUpdateEnd(boolean success, String msg) {
        setProgressBarVisibility(false);
        isToast(success, msg);
    }

    /**
     * 刷新结束后界面显示处理
     *
     * @param success 刷新是否成功
     */
    @Override
    public void onRefreshEnd(boolean success, String msg) {
        // Refresh and load-more completions only stop refresh widgets and toast on failure; the
        // body and error views are not changed.
        findRecyclerView(rootView);
        isToast(success, msg);
    }

    /**
     * 载入更多结束后界面显示的处理
     *
     * @param success
     * @param msg
     */
    @Override
    public void onLoadMoreEnd(boolean success, String msg) {
        findRecyclerView(rootView);
        isToast(success, msg);
    }

    /**
     * Depth-first walk of rootView's tree. A PullDownRefreshLayout is completed and searched
     * inside, and a LYRecyclerView has its refresh and loading states ended; either one stops the
     * scan of its siblings. A SwipeRefreshLayout stops refreshing without being descended, and the
     * scan continues. Other ViewGroups are searched recursively.
     */
    private void findRecyclerView(ViewGroup rootView){
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if (view instanceof PullDownRefreshLayout){//刷新
                PullDownRefreshLayout pullDownRefreshLayout = (PullDownRefreshLayout) view;
                pullDownRefreshLayout.refreshComplete();
                findRecyclerView((ViewGroup)view);
                break;
            }else if (view instanceof LYRecyclerView){
                LYRecyclerView LYRecyclerView = (LYRecyclerView) view;
                LYRecyclerView.finishRefresh();
                LYRecyclerView.hideLoadingStates();
                break;
            }else if (view instanceof SwipeRefreshLayout){
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                swipeRefreshLayout.setRefreshing(false);
            }else if(view instanceof ViewGroup){
                findRecyclerView((ViewGroup)view);
            }
        }
    }

    /**
     * 进度条显示
     */
    protected void setProgressBarVisibility(boolean isShow) {
        if (isShow) {
            ViewStateHelper.showLoading(getActivity(), rootView);
        } else {
            ViewStateHelper.removeLoading(rootView);
        }
    }

    /**
     * 设置文本方法封装
     */
    protected void setText(int resId, String text) {
        ((TextView) getView(resId)).setText(text);
    }

    public void hideSoftInput() {
        // Needs an attached fragment and an existing rootView, since both getContext and rootView
        // are dereferenced.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),0);
        }
    }

    /**
     * 根据id查找控件
     */
    public View findViewById(int id) {
        // Before the view is created this falls back to the host activity's hierarchy.
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return getActivity().findViewById(id);
        }
    }

    /**
     * 通过id获取控件,并缓存起来
     *
     * @param viewId
     * @param <T>
     *
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // Found views are cached by id; ids not found are stored as null and looked up again on
        // the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        rootView.findViewById(id).setOnClickListener(listener);
    }

    protected void setOnClickListener(View v, int id, View.OnClickListener listener) {
        v.findViewById(id).setOnClickListener(listener);
    }


    protected void setOnKeyListener(int id, View.OnKeyListener listener) {
        rootView.findViewById(id).setOnKeyListener(listener);
    }

    protected void setOnLongClickListener(int id, View.OnLongClickListener listener) {
        rootView.findViewById(id).setOnLongClickListener(listener);
    }

    protected void setVisibility(int id, int visibility) {
        rootView.findViewById(id).setVisibility(visibility);
    }

    protected void setOnClickListener(View v, View.OnClickListener listener) {
        v.setOnClickListener(listener);
    }

    protected void setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
        // The id must name a Switch, or the cast throws.
        Switch v = getView(id);
        v.setOnCheckedChangeListener(listener);
    }

    protected void setOnCheckedChangeListener(View v, int id, CompoundButton.OnCheckedChangeListener listener) {
        Switch view = v.findViewById(id);
        view.setOnCheckedChangeListener(listener);
    }

    /**
     * 向所在Activity发送返回键事件
     */
    protected void dissmissSelf() {
        // Only a key-down back event is sent to the activity's onKeyDown; no key-up follows.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (getActivity() != null)
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }

    /**
     * super is not called, so nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onBackPressed() {
        // The back key is forwarded only when the host context is a BaseActivity; otherwise the
        // call does nothing.
        if (getContext() instanceof BaseActivity) {
            int keyCode = KeyEvent.KEYCODE_BACK;
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            ((BaseActivity) getContext()).onKeyDown(keyCode, event);
        }
    }

    /*
     * 控制登录界面滚动
     * */
    protected void controlLoginKeyboardLayout(final View root_ll) {
        final int offset = getResources().getDimensionPixelOffset(R.dimen.spaceX170);
        root_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断窗口可见区域大小
                Rect r = new Rect();
                root_ll.getWindowVisibleDisplayFrame(r);
                int screenHeight = root_ll.getRootView().getHeight();
                // Example: a root view 1920 px high with a visible bottom of 1100 gives a
                // difference of 820, above 300, so the keyboard counts as shown.
                int heightDifference = screenHeight - r.bottom;
                // 高度差超过阈值时认为软键盘弹起
                if (heightDifference > 300) {
                    if (!isKeyboardShow) {
                        // The scroll happens only on the hidden-to-shown transition, so repeated
                        // layout passes with the keyboard open do not scroll again.
                        root_ll.scrollTo(0, offset);
                    }
                    isKeyboardShow = true;
                } else {
                    root_ll.scrollTo(0, 0);
                    isKeyboardShow = false;
                }
            }
        });
    }

    /*
     * 软键盘弹起时滚动界面，使目标控件可见
     * */
    protected void controlKeyboardLayout(final View root_ll, final View scrollToView) {
        // Each call adds another listener that is never removed.
        root_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断窗口可见区域大小
                Rect r = new Rect();
                root_ll.getWindowVisibleDisplayFrame(r);
                int screenHeight = root_ll.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // 高度差超过阈值时认为软键盘弹起
                if (heightDifference > 100) {
                    int[] location = new int[2];
                    if (!isKeyboardShow) {
                        scrollToView.getLocationInWindow(location);
                        // 目标控件底部超出可见区域的高度
                        int scrollHeight = location[1] + scrollToView.getHeight() - r.bottom;
                        root_ll.scrollTo(0, scrollHeight + 200);
                    }
                    isKeyboardShow = true;
                } else {
                    root_ll.scrollTo(0, 0);
                    isKeyboardShow = false;
                }
            }
        });
    }

    /**
     * 短时间显示Toast
     *
     * @param info 显示的内容
     */
    public void showToastShort(String info) {
        // This overload uses the LitePal application context and does nothing when it is null. The
        // other toast overloads use getActivity.
        Context context = LitePalApplication.getContext();
        if(context != null){
            // A single Toast is reused, so a new message replaces the text of the current one. Its
            // duration is fixed when it is first created: a later showToastLong reuses a short
            // toast's duration, and vice versa.
            if (mToast == null) {
                mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(info);
            }
            mToast.show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param info 显示的内容
     */
    public void showToastShort(int info) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(info);
        }
        mToast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param info 显示的内容
     */
    public void showToastLong(String info) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), info, Toast.LENGTH_LONG);
        } else {
            mToast.setText(info);
        }
        mToast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param info 显示的内容
     */
    public void showToastLong(int info) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), info, Toast.LENGTH_LONG);
        } else {
            mToast.setText(info);
        }
        mToast.show();
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws.
     */
    protected void goNextActivity(Class<?> clazz) {
        ((BaseActivity)getActivity()).goNextActivity(clazz);
    }

    protected void goNextActivity(Class<?> clazz, Bundle extraBundle) {
        ((BaseActivity)getActivity()).goNextActivity(clazz, extraBundle);
    }

    /**
     * Passing this lets the result come back to this fragment rather than to the activity.
     */
    protected void goNextActivityForResult(Class<?> clazz, int requestCode) {
        ((BaseActivity)getActivity()).goNextActivityForResult(this, clazz, requestCode);
    }

    protected void goNextActivityForResult(Class<?> clazz, Bundle extraBundle, int requestCode) {
        ((BaseActivity)getActivity()).goNextActivityForResult(this, extraBundle, clazz, requestCode);
    }

    /**
     * Tells callers whether the view and initData have run and onDestroyView has not yet cleared
     * them.
     */
    public boolean getIsInited() {
        return mIsInited;
    }
}

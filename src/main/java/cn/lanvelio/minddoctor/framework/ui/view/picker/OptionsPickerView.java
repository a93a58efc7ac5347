/*
 * Builds a bottom sheet with one or more wheels from builder settings and returns the chosen text
 * as one string. OptionsPickerBuilder collects options, and each build method constructs the view.
 * The view's constructor copies the settings and runs initView, which inflates the layout, wires
 * the submit and cancel buttons and wraps R.id.optionspicker in a WheelOptions. The build method
 * then calls one data setter picked by the type code and stores that code in type. On submit,
 * onClick checks start and end times for types 1 and 7, then returnData joins the selected texts
 * with separators chosen by type and passes them to the listener. Every click that gets past the
 * checks dismisses the picker.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;
import selectable.SelectableItem;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Options picker view
 *
 */

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    /**
     * Type codes passed to the builder. build handles 1 to 7, buildStringList handles only 8 and
     * buildCardTypes only 9. onClick and returnData treat 1, 3 and 7 specially.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int TYPE_FOUR = 4;
    public final static int TYPE_FIVE = 5;
    public final static int TYPE_SIX = 6;
    public final static int TYPE_SEVEN = 7;
    public final static int TYPE_EIGHT = 8;
    public final static int TYPE_NINE = 9;
    /**
     * Created in initView on the optionspicker layout; every data setter and every read of the
     * selection goes through it.
     */
    WheelOptions<T> wheelOptions;
    /**
     * Assigned by the builder after the constructor and the data setter have run, so it is still 0
     * while they execute.
     */
    public int type;
    /**
     * onClick tells the two default buttons apart by these tags, which initView sets only on the
     * default, non-custom layout.
     */
    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";
    /**
     * May be null, in which case returnData sends nothing.
     */
    private OnOptionsSubmitListener onSubmitListener;

    // 自定义控件
    private Button submitButton, cancelButton;
    private TextView titleView;
    private RelativeLayout topBar;
    private String submitText;
    private String cancelText;
    private int submitColor;
    private int cancelColor;
    private int backgroundColor;
    private int submitCancelSize;
    private int textSize;
    private String titleText;
    private int titleColor;
    private int titleBackgroundColor;
    private int titleSize;
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;
    private boolean cancelable;
    private boolean centerLabel;
    private Typeface typeface;
    /**
     * Always replaced in the constructor by the builder's lineSpacing, which defaults to 1.8.
     */
    private float lineSpacingMultiplier = 1.6F;
    /**
     * Initial selected indices; the data setters pass them to setCurrentItems after loading items.
     */
    private int option1;
    private int option2;
    private int option3;
    private int xOffset1;
    private int xOffset2;
    private int xOffset3;
    /**
     * Replaced in the constructor by the builder's list; setPosts hands it to the wheels.
     */
    public List<SelectableItem> postList = new ArrayList<>();
    public List<FindDoctorDeptAlt> departmentList = new ArrayList<>();
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;
    /**
     * Passed to setOutsideBackground in initView.
     */
    private int backgroundId; // 显示时的外部背景
    private WheelView.DividerType dividerType;
    /**
     * When non-null, initView gives the inflated layout to this listener instead of finding and
     * wiring the default title and buttons.
     */
    private CustomLayoutListener customListener;
    private int layoutRes;
    private boolean isDialog;


    /**
     * 底部弹出外部布局选择器构造函数
     */
    public OptionsPickerView(OptionsPickerBuilder builder) {
        // Every field is assigned before initView, because initView reads them. decorView is also
        // set before it, since initView calls the base class's initViews.
        super(builder.context);
        this.onSubmitListener = builder.listener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.backgroundColor = builder.backgroundColor;
        this.titleBackgroundColor = builder.titleBackgroundColor;
        this.submitCancelSize = builder.submitCancelSize;
        this.titleSize = builder.titleSize;
        this.textSize = builder.contentSize;
        this.cyclic1 = builder.cyclic1;
        this.cyclic2 = builder.cyclic2;
        this.cyclic3 = builder.cyclic3;
        this.cancelable = builder.cancelable;
        this.centerLabel = builder.centerLabel;
        this.typeface = builder.typeface;
        this.option1 = builder.option1;
        this.option2 = builder.option2;
        this.option3 = builder.option3;
        this.xOffset3 = builder.xOffset3;
        this.xOffset2 = builder.xOffset2;
        this.xOffset1 = builder.xOffset1;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.lineSpacingMultiplier = builder.lineSpacing;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.isDialog = builder.isDialog;
        this.dividerType = builder.dividerType;
        this.backgroundId = builder.backgroundId;
        this.decorView = builder.decorView;
        this.postList = builder.postList;
        this.departmentList = builder.departmentList;
        initView(builder.context);
    }

    /**
     * 初始化布局,若使用自定义布局利用系统自带的返回数据
     */
    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        // The base-class setup calls (outside cancel, background, initViews, initAnim) run before
        // the layout is inflated into contentContainer.
        setOutSideCancelable(cancelable);
        setOutsideBackground(backgroundId);
        initViews();
        initAnim();
        // The default path needs a layout holding tvTitle, rv_topbar, btnSubmit and btnCancel, or
        // the casts and calls below fail.
        if (customListener == null) {
            LayoutInflater.from(context).inflate(layoutRes, this.contentContainer);
            titleView = (TextView) findViewById(R.id.tvTitle);
            topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);
            submitButton.setTag(SUBMIT_TAG);
            cancelButton.setTag(CANCEL_TAG);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // An empty or null text falls back to the ok and cancel string resources.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString
                    (R.string.ok) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString
                    (R.string.cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            // A color of 0 counts as unset and gives the base class default, so the color value 0
            // itself cannot be chosen.
            submitButton.setTextColor(submitColor == 0 ? defaultSubmitColor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? defaultCancelColor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? defaultTitleColor : titleColor);
            submitButton.setTextSize(submitCancelSize);
            cancelButton.setTextSize(submitCancelSize);
            titleView.setTextSize(titleSize);
            titleView.setText(titleText);
        } else {
            // On this path the submit and cancel fields and titleView stay null. Closing or
            // submitting is up to views in the custom layout.
            customListener.onLayoutInflated(LayoutInflater.from(context).inflate(layoutRes, this.contentContainer));
        }
        // 滚轮控件
        LinearLayout optionsPicker = (LinearLayout) findViewById(R.id.optionspicker);
        // Both layout paths must provide R.id.optionspicker as a LinearLayout, which WheelOptions
        // wraps.
        optionsPicker.setBackgroundColor(backgroundColor == 0 ? defaultBackgroundColor : backgroundColor);
        wheelOptions = new WheelOptions<>(optionsPicker);
        wheelOptions.setTextSize2(textSize);
        // Only the first column's x offset and cyclic flag are passed to the wheels.
        wheelOptions.setTextXOffset2(xOffset1);
        // 第一项是否循环
        wheelOptions.setCyclic2(cyclic1);
        wheelOptions.setTypeface3(typeface);

        setKeyBackCancelable(cancelable);

        // Null on the custom layout path, so the title is only set when the default layout was
        // inflated.
        if (titleView != null) {
            titleView.setText(titleText);
        }

        wheelOptions.setDividerColor2(dividerColor);
        wheelOptions.setDividerType2(dividerType);
        wheelOptions.setLineSpacingMultiplier2(lineSpacingMultiplier);
        wheelOptions.setTextColorOut2(textColorOut);
        wheelOptions.setTextColorCenter2(textColorCenter);
    }

    /**
     * 设置可以选中的证件类型
     */
    public void setCardTypes(List<SelectableOption> mCardTypes) {
        // Each data setter loads items, then selects the stored indices. Any exception is printed
        // and swallowed, so the builder still returns a picker, possibly with empty wheels.
        try {
            wheelOptions.setTypeItems(mCardTypes);
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的科室范围
     */
    public void setDepartments() {
        try {
            wheelOptions.setDepartments(departmentList);
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的医生级别范围
     */
    public void setPostsAndDepartments() {
        try {
            wheelOptions.setDoctorTypes();
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的时间范围
     */
    public void setThreeLevelOptions() {
        try {
            wheelOptions.setHourMinute();
            // Two indices are passed here, option1 and option2.
            wheelOptions.setCurrentItems(option1, option2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的StringList
     */
    public void setStringList(ArrayList<String> list) {
        try {
            wheelOptions.setItems(list);
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的职称
     */
    public void setPosts() {
        try {
            wheelOptions.setPosts(postList);
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的时间范围
     */
    public void setTimeOptions() {
        try {
            wheelOptions.setHourMinuteBoth();
            // Four indices are passed, with option3 repeated: options 1, 2, 3 select columns 1, 2,
            // 3, 3.
            wheelOptions.setCurrentItems(option1, option2, option3, option3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可以选中的性别
     */
    public void setTwoLevelOptions() {
        try {
            wheelOptions.setGender();
            wheelOptions.setCurrentItems(option1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置可以选中的时间范围
     *
     */
    public void setDateOptions() {
        try {
            wheelOptions.setHourMinuteFull();
            wheelOptions.setCurrentItems(option1, option2, option3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called with the single joined string built by getSelectedText.
     */
    public interface OnOptionsSubmitListener {
        void onOptionsSubmit(String option);
    }

    /**
     * Separators depend on type: types 7 and 1 get ":", "~", ":", "", type 3 gets ":", "", and
     * every other type passes null.
     */
    public void returnData() {
        if (onSubmitListener != null) {
            String[] data = null;
            switch (type) {
                case TYPE_SEVEN:
                case TYPE_ONE:
                    data = new String[]{":", "~", ":", ""};
                    break;
                case TYPE_THREE:
                    data = new String[]{":", ""};
                    break;
            }
            // Exceptions from reading the selection or from the listener are printed and
            // swallowed, so onClick still dismisses.
            try {
                onSubmitListener.onOptionsSubmit(wheelOptions.getSelectedText(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置选中的item位置
     *
     * @param option 对应选项的位置
     */
    public void setSelectedOptions(int... option) {
        // The given indices go straight to setCurrentItems, one per wheel in order.
        try {
            this.wheelOptions.setCurrentItems(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A clicked view must carry a non-null String tag, or the cast or equals call fails. A cancel
     * click skips to dismiss.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(SUBMIT_TAG)) {
            // The type-1 check reads the selection with "/" as its only non-empty separator and
            // compares the first two parts as integers. If both parse as 9, the start is not
            // earlier, so a toast shows and the picker stays open.
            if (type == TYPE_ONE) {//取检查时间选择器
                try {
                    String[] array = wheelOptions.getSelectedText(new String[]{"", "/", "", ""}).split("/");
                    if (Integer.parseInt(array[0]) >= Integer.parseInt(array[1])) {//开上班时间大于等于下班时间
                        Toast.makeText(context, R.string.studio_start_time_must_be_earlier_than_the_end_time, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type == TYPE_SEVEN) {//工作室安排时间
                // The type-7 check reads the selection with the same separators returnData uses
                // for type 7. It splits on "~" into start and end, then on ":" into hour and
                // minute.
                try {
                    String[] array = wheelOptions.getSelectedText(new String[]{":", "~", ":", ""}).split("~");
                    String[] s1 = array[0].split(":");
                    String[] s2 = array[1].split(":");
                    // Rejects when the start hour is later, or the hours match and the start
                    // minute is later. 10:15~10:05 fails, but 10:05~10:05 passes, unlike type 1,
                    // which rejects equal values.
                    if (Integer.parseInt(s1[0]) > Integer.parseInt(s2[0])//小时不正确
                            || Integer.parseInt(s1[0]) == Integer.parseInt(s2[0]) && Integer.parseInt(s1[1]) > Integer.parseInt(s2[1])) {//分钟不正确
                        Toast.makeText(context, R.string.studio_start_time_must_be_earlier_than_the_end_time, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only when validation passed or threw; a failed check has already returned
            // without dismissing.
            returnData();
        }
        // Cancel and successful submit both end here.
        dismiss();
    }

    /**
     * Whether the builder asked for the picker to show as a dialog. isShowing, from the base
     * class, reports whether it is on screen.
     */
    public boolean isDialog() {
        return isDialog;
    }

    /**
     * Holds every setting until a build method creates the view. The constructor needs the
     * context, layout and listener; everything else has defaults (sizes 16, 13 and 18, spacing
     * 1.8, cyclic and cancelable true).
     */
    public static class OptionsPickerBuilder {
        // 属性集合类,方便管理
        // 必要属性
        private Context context;
        private OnOptionsSubmitListener listener;

        // 可选属性
        private String submitText;
        // 确定按钮文本
        private String cancelText;
        // 取消按钮文本
        private String titleText;
        // 标题文字
        private int layoutRes;
        // 布局
        private int submitColor;
        // 确定按钮文字颜色
        private int cancelColor;
        // 取消按钮文字颜色
        private int backgroundId; // 显示时的外部背景
        /**
         * 0 leaves the wheel background at the base class default.
         */
        private int backgroundColor;
        // 滚轮背景颜色
        private int titleBackgroundColor;
        // 标题背景颜色
        private int submitCancelSize = 16;
        // 确定取消按钮文字大小
        private int titleSize = 13;
        // 标题文字大小
        private int contentSize = 18;
        // 每项item文字大小
        private String label1;
        private String label2;
        private String label3;
        private int titleColor;
        // 标题文字颜色
        private int textColorOut;
        // 分隔线以外的文字颜色
        private int textColorCenter;
        // 分隔线之间的文字颜色
        private int dividerColor;
        // 分隔线的颜色
        private boolean cancelable = true;
        private boolean linkage = true;
        private boolean centerLabel = true;
        private boolean isDialog;
        private float lineSpacing = 1.8F;
        private boolean cyclic1 = true;
        private boolean cyclic2 = true;
        private boolean cyclic3 = true;
        private CustomLayoutListener customListener;
        private WheelView.DividerType dividerType;
        // 分隔线类型
        private Typeface typeface;
        private int option1;
        private int option2;
        private int option3;
        public ViewGroup decorView;
        public List<SelectableItem> postList = new ArrayList<>();
        public List<FindDoctorDeptAlt> departmentList = new ArrayList<>();
        private int xOffset1;
        private int xOffset2;
        private int xOffset3;

        /**
         * layoutRes must contain R.id.optionspicker, and, unless a custom layout listener is set
         * later, the default title and button ids.
         */
        public OptionsPickerBuilder(Context context, int layoutRes, OnOptionsSubmitListener l) {
            this.context = context;
            this.listener = l;
            this.layoutRes = layoutRes;
        }

        /**
         * Each call constructs a fresh view. Types outside 1 to 7 load no data: build(TYPE_FOUR)
         * runs setPostsAndDepartments, while build(TYPE_EIGHT) leaves the wheels empty.
         */
        public OptionsPickerView build(int type) {
            OptionsPickerView optionsPickerView = new OptionsPickerView<>(this);
            switch (type) {
                case TYPE_ONE:
                    optionsPickerView.setDateOptions();
                    break;
                case TYPE_TWO:
                    optionsPickerView.setTwoLevelOptions();
                    break;
                case TYPE_THREE:
                    optionsPickerView.setThreeLevelOptions();
                    break;
                case TYPE_FOUR:
                    optionsPickerView.setPostsAndDepartments();
                    break;
                case TYPE_FIVE:
                    optionsPickerView.setPosts();
                    break;
                case TYPE_SIX:
                    optionsPickerView.setDepartments();
                    break;
                case TYPE_SEVEN:
                    optionsPickerView.setTimeOptions();
                    break;
            }
            // Assigned after the setter, so the setter cannot branch on type.
            optionsPickerView.type = type;
            return optionsPickerView;
        }

        /**
         * Loads the list only for TYPE_EIGHT; any other type leaves the wheels empty but still
         * records the type.
         */
        public OptionsPickerView buildStringList(int type, ArrayList<String> list) {
            OptionsPickerView optionsPickerView = new OptionsPickerView<>(this);
            switch (type) {
                case TYPE_EIGHT:
                    optionsPickerView.setStringList(list);
                    break;
            }
            optionsPickerView.type = type;
            return optionsPickerView;
        }

        /**
         * Loads the card types only for TYPE_NINE; any other type returns a picker with no items.
         */
        public OptionsPickerView buildCardTypes(int type, List<SelectableOption> mCardTypes) {
            OptionsPickerView optionsPickerView = new OptionsPickerView<>(this);
            switch (type) {
                case TYPE_NINE:
                    optionsPickerView.setCardTypes(mCardTypes);
                    break;
            }
            optionsPickerView.type = type;
            return optionsPickerView;
        }

        /**
         * Of the three flags, only cyclic1 reaches the wheels.
         */
        public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        /**
         * Replaces the layout given to the constructor; a non-null listener switches initView to
         * the custom path.
         */
        public OptionsPickerBuilder setCustomLayout(int layoutRes, CustomLayoutListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * Sets the first two initial indices and keeps option3 as it was.
         */
        public OptionsPickerBuilder setOptions2(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /**
         * Used as the initial selection; how many of the three take effect depends on the data
         * setter that runs.
         */
        public OptionsPickerBuilder setOptions3(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /**
         * Only the first offset is passed to the wheels.
         */
        public OptionsPickerBuilder setXOffsets(int xoffset_one, int xoffset_two, int xoffset_three) {
            this.xOffset1 = xoffset_one;
            this.xOffset2 = xoffset_two;
            this.xOffset3 = xoffset_three;
            return this;
        }

        public OptionsPickerBuilder setCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        /**
         * @param isDialog 是否以弹窗方式显示
         */
        public OptionsPickerBuilder setDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerBuilder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public OptionsPickerBuilder setBackgroundColor(int Color_Background_Wheel) {
            this.backgroundColor = Color_Background_Wheel;
            return this;
        }

        public OptionsPickerBuilder setCancelColor(int Color_Cancel) {
            this.cancelColor = Color_Cancel;
            return this;
        }

        public OptionsPickerBuilder setCancelText(String Str_Cancel) {
            this.cancelText = Str_Cancel;
            return this;
        }

        public OptionsPickerBuilder setContentSize(int Size_Content) {
            this.contentSize = Size_Content;
            return this;
        }

        /**
         * Passed to the view before initView runs.
         */
        public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * Read only when building with TYPE_SIX.
         */
        public OptionsPickerBuilder setDepartments(List<FindDoctorDeptAlt> departmentList) {
            this.departmentList = departmentList;
            return this;
        }

        public OptionsPickerBuilder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public OptionsPickerBuilder setLineSpacing(float lineSpacingMultiplier) {
            this.lineSpacing = lineSpacingMultiplier;
            return this;
        }

        /**
         * @param linkage 默认联动
         */
        @Deprecated
        public OptionsPickerBuilder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        /**
         * @param cancelable 是否可取消
         */
        public OptionsPickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Read only when building with TYPE_FIVE.
         */
        public OptionsPickerBuilder setPosts(List<SelectableItem> postList) {
            this.postList = postList;
            return this;
        }

        /**
         * The index every single-column setter selects first.
         */
        public OptionsPickerBuilder setOption1(int option1) {
            this.option1 = option1;
            return this;
        }

        public OptionsPickerBuilder setSubmitCancelSize(int Size_Submit_Cancel) {
            this.submitCancelSize = Size_Submit_Cancel;
            return this;
        }

        public OptionsPickerBuilder setSubmitColor(int Color_Submit) {
            this.submitColor = Color_Submit;
            return this;
        }

        public OptionsPickerBuilder setSubmitText(String Str_Cancel) {
            this.submitText = Str_Cancel;
            return this;
        }

        public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerBuilder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public OptionsPickerBuilder setTitleBackgroundColor(int Color_Background_Title) {
            this.titleBackgroundColor = Color_Background_Title;
            return this;
        }

        public OptionsPickerBuilder setTitleColor(int Color_Title) {
            this.titleColor = Color_Title;
            return this;
        }

        public OptionsPickerBuilder setTitleSize(int Size_Title) {
            this.titleSize = Size_Title;
            return this;
        }

        public OptionsPickerBuilder setTitleText(String Str_Title) {
            this.titleText = Str_Title;
            return this;
        }

        public OptionsPickerBuilder setTypeface(Typeface font) {
            this.typeface = font;
            return this;
        }

    }
}

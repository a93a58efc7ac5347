/*
 * Builds and shows the app's modal popups and dialogs, and adds helpers for the image crop, camera
 * and gallery intents and for share routing. Every PopupWindow-based show method follows one
 * pattern: inflate a layout, wire its views to dismiss the window and usually forward the tapped
 * view to a caller listener, show the window over the activity, then dim the activity with
 * setWindowAlpha(activity, 0.5f). A DismissCallbackListener restores alpha 1.0 on dismiss and
 * optionally calls PopupResultCallback.onDismiss. The plan-hour, gender, relationship and sex
 * pickers keep the current choice in static fields shared across calls; the show method seeds them
 * from checkedId and the OK handler reads them back. The crop and capture intents all target the
 * single file returned by getCropTempFile.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.IdRes;

import app.config.AppConstants;
import app.organization.OrganizationListAdapter;
import app.util2.StringUtils;
import network.NetworkUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.umeng.ShareHelper;
import cn.lanvelio.minddoctor.assistant.web.WebViewOptions;
import cn.lanvelio.minddoctor.business.appointment.add.GenderAdapter;
import cn.lanvelio.minddoctor.business.medicine.box.MedicineDrugApplyListener;
import cn.lanvelio.minddoctor.business.medicine.box.check.DrugNumListener;
import cn.lanvelio.minddoctor.business.medicine.box.check.DrugNumPresenter;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.drug.DrugTagAdapter;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.drug.DrugTagItem;
import cn.lanvelio.minddoctor.business.mine.setting.service.online.TimeAdapter;
import cn.lanvelio.minddoctor.business.mine.setting.service.online.TimeItem;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.business.model.mine.profit.ProfitSummary;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.load.download.DownLoadService;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理
 */
public class PopupUtils {
    /**
     * Request code sent with the crop intent by startCropActivity and startCropFragment; the
     * caller's onActivityResult compares against it to recognise the crop result.
     */
    public static final int CROP_REQUEST_CODE = 2803;
    /**
     * Request code used by startGalleryPick for the image picker result.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 4066;

    /**
     * MIME filter applied to the crop intent data and to the gallery pick intent, matching any
     * image subtype.
     */
    public static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Request code used by startCameraCapture; the capture is directed through EXTRA_OUTPUT to the
     * file from getCropTempFile.
     */
    public static final int CAMERA_REQUEST_CODE = 161;

    /**
     * RadioButton view id currently checked in the gender picker; 0 means nothing is preselected.
     * It is shared by every showGenderPicker call, so opening the picker again overwrites it.
     */
    static int selectedGenderId = 0;
    /**
     * Position chosen so far in the relationship list, -1 for none; the OK handler refuses to
     * return while it is -1. showOrganizationPicker also writes its checkedId here.
     */
    static int selectedRelationPos = -1;
    /**
     * Position of the last organisation tapped in showOrganizationPicker; it is only written on a
     * tap, not reset when the picker opens.
     */
    static int selectedOrgPos = -1;

    /**
     * RadioButton view id selected in the plan-hour picker, seeded from checkedId and updated by
     * the RadioGroup listener.
     */
    static int selectedPlanHourId;

    /**
     * Position chosen in the sex picker, seeded from checkedId and updated on each row tap.
     */
    static int selectedSexPos = -1;

    /**
     * Lazily created holder returned by getInstance, needed only for the instance method
     * showImageTwoButtonDialog.
     */
    private static PopupUtils instance;

    /**
     * 标题，中间提示，两个按钮通用选择弹窗
     *
     * @param activity
     * @param title
     * @param hint
     * @param button1
     * @param button2
     * @param clickListener
     */
    public static void showOneOrTwoButtonPopup(final Activity activity, String title, String hint, String button1, String button2, boolean isShowClose, boolean isFocus, final View.OnClickListener clickListener) {
        // Both buttons dismiss the popup first and then hand the tapped view to clickListener, so
        // one listener tells them apart by v.getId(); the close icon only dismisses. The hint is
        // parsed as HTML, so tags in it render as formatting.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_one_button_two_button_layout, null);

        // isFocus only selects the height: true wraps the content, false stretches the popup over
        // the whole screen.
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        // 标题
        ((TextView) menuView.findViewById(R.id.title_text)).setText(title);
        // 提示
        ((TextView) menuView.findViewById(R.id.hint)).setText(Html.fromHtml(hint));
        ((TextView) menuView.findViewById(R.id.button1)).setText(button1);
        // 取消
        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);

        // The close view is always wired, but is visible only when isShowClose is true.
        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // 取消
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The transparent background leaves the layout's own backdrop visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Passing no callback means dismissal only restores the activity's alpha.
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // Anchored to the activity's content view and centred, so the popup floats above whatever
        // screen is current.
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Dims the activity; the DismissCallbackListener registered above undoes it, so every way
        // of closing the popup has to go through dismiss().
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 中间提示，两个按钮通用选择弹窗
     *
     * @param activity
     * @param hint
     * @param button1
     * @param button2
     * @param clickListener
     */
    public static void showConfirmPopup(final Activity activity, String hint, String button1, String button2, boolean isShowClose, boolean isFocus, final View.OnClickListener clickListener) {
        // Same layout as showTwoButtonPopup, but only button2 dismisses the window here; close and
        // button1 only forward the click, so the popup stays up after them. The hint is plain
        // text, not HTML.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_two_button_layout,
                null);
        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) menuView.findViewById(R.id.hint)).setText(hint);

        ((TextView) menuView.findViewById(R.id.button1)).setText(button1);

        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);

        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

        pop.update();
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new DismissCallbackListener(activity, null));
        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * Returns the shown window so the caller can keep it and later dismiss it.
     */
    public static PopupWindow showPatientOrderDetailPopup(final Activity activity, final ProfitSummary.ProfitOrder profitOrder) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_profit_order_detail, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ViewHelper viewHelper = ViewHelper.from(view);
        // Builds "name sex birth" with single spaces, appending each part only when present. For
        // example name "X", sex 1 and an empty birthStr give "X 女", while a missing name with sex
        // 0 gives " 男" with a leading space.
        String patientInfo = "";
        if (!StringUtils.isEmpty(profitOrder.name)) patientInfo = profitOrder.name;
        // sex is a boxed code: 0, 1 and 2 map to the three labels, and null or any other value
        // adds nothing.
        if (null != profitOrder.sex) {
            switch (profitOrder.sex) {
                case 0://男
                    patientInfo = patientInfo + " 男";
                    break;
                case 1://女
                    patientInfo = patientInfo + " 女";
                    break;
                case 2://未知
                    patientInfo = patientInfo + " 未知";
                    break;
                default:
                    break;
            }

        }

        if (!StringUtils.isEmpty(profitOrder.birthStr)) {
            patientInfo = patientInfo + " " + profitOrder.birthStr;
        }
        viewHelper.setText(R.id.patient, "就诊人：" + patientInfo);
        viewHelper.setText(R.id.patient_hospital, "就诊机构：" + profitOrder.orgName);
        // Each money field falls back to "0.00" when null, otherwise formatMoneyPlain formats the
        // boxed amount; the 元 suffix is appended in both cases.
        viewHelper.setText(R.id.order_amount, "订单金额：" + (null != profitOrder.amount ? StringUtils.formatMoneyPlain(profitOrder.amount) : "0.00") + "元");
        viewHelper.setText(R.id.coupon_amount, "优惠券：" + (null != profitOrder.coupon ? StringUtils.formatMoneyPlain(profitOrder.coupon) : "0.00") + "元");
        viewHelper.setText(R.id.refund_amount, "退款金额：" + (null != profitOrder.refundAmount ? StringUtils.formatMoneyPlain(profitOrder.refundAmount) : "0.00") + "元");
        viewHelper.setText(R.id.order_no, "订单编号：" + profitOrder.orderOpenId);
        // Reformats the server timestamps from second to minute precision: "yyyy/MM/dd HH:mm:ss"
        // input becomes "yyyy/MM/dd HH:mm", dropping the seconds.
        viewHelper.setText(R.id.order_created_time, "下单时间：" + DateUtils.convertDateString(profitOrder.orderCreated, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
        viewHelper.setText(R.id.service_type, "服务类型：" + profitOrder.typeName);
        viewHelper.setText(R.id.service_end_time, "服务完成时间：" + DateUtils.convertDateString(profitOrder.finishDate, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm"));


        viewHelper.setOnClick(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Neither outside touches nor focus are enabled, so this popup closes only through the
        // close view or the returned reference.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // show popup in decorView post task.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Showing is deferred to the decor view's message queue, which lets this method be
                // called before the activity window is attached, for instance during onCreate;
                // showAtLocation needs an attached window token.
                popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });

        // The dimming happens at once, before the posted show runs.
        setWindowAlpha(activity, 0.5f);
        return popupWindow;
    }

    /**
     * Shared dismiss handler for every PopupWindow here: it undoes the 0.5 dimming and then
     * notifies the optional callback, in that order.
     */
    public static class DismissCallbackListener implements PopupWindow.OnDismissListener {
        private Activity activity;
        private PopupResultCallback callback;

        public DismissCallbackListener(Activity activity, PopupResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onDismiss() {
            // With a null activity the alpha reset is skipped and the activity would stay dimmed.
            if (activity != null) {
                setWindowAlpha(activity, 1.0f);
            }
            // callback is null for plain popups and the picker's PopupResultCallback otherwise, so
            // pickers get onDismiss after any close, including one that follows a successful
            // selection.
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    /**
     * 选择机构
     *
     * @param activity
     * @param checkedId
     * @param callback
     */
    public static void showOrganizationPicker(final Activity activity, int checkedId, List<OrganizationListItem> orgs, final PopupUtils.PopupResultCallback callback) {
        // Records checkedId into the shared relation position; the organisation list itself
        // reports the tapped position through selectedOrgPos.
        selectedRelationPos = checkedId;
        View menuView = LayoutInflater.from(activity).inflate(R.layout.menu_select_org_popupwindow, null);

        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(menuView);
        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        LYRecyclerView recyclerView = viewHelper.findView(R.id.recycle_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        // The list shows at most six 58dp rows plus a 37dp band; e.g. 3 organisations give 3*58+37
        // = 211dp and 10 give 6*58+37 = 385dp, with the rest scrolling. Each dp value is converted
        // separately by dp2px.
        if (orgs.size() > 6) {
            lp.height = DeviceUtils.dp2px(activity, 58.0F) * 6 + DeviceUtils.dp2px(activity, 37.0F);
        } else {
            lp.height = DeviceUtils.dp2px(activity, 58.0F) * orgs.size() + DeviceUtils.dp2px(activity, 37.0F);
        }
        recyclerView.setLayoutParams(lp);

        // Vertical LinearLayoutManager; rows are bound by OrganizationListAdapter from orgs.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final OrganizationListAdapter adapter = new OrganizationListAdapter(activity, orgs);
        recyclerView.setAdapter2(adapter);
        // A tap selects at once: there is no OK button, the popup is dismissed and the callback
        // receives the tapped position.
        adapter.setItemClickPositionListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<OrganizationListItem>() {
            @Override
            public void onItemClickPosition(int viewType, OrganizationListItem data, int position) {
                selectedOrgPos = position;
                adapter.notifyDataSetChanged();

                pop.dismiss();
                // The label is always an empty string here, so the caller looks the organisation
                // up in its own orgs list by index.
                callback.onResult("", selectedOrgPos);
            }
        });

        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        // Registering the callback here means it also receives onDismiss, both after a tap and
        // when the user closes without choosing.
        pop.setOnDismissListener(new DismissCallbackListener(activity, callback));

        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * checkedId is a RadioButton view id inside the layout, not a list position; 0 means nothing
     * is preselected.
     */
    public static void showPlanHourPicker(final Activity activity, int checkedId, final PopupUtils.PopupResultCallback callback) {
        selectedPlanHourId = checkedId;
        View menuView = LayoutInflater.from(activity).inflate(R.layout.menu_select_plan_hour_popupwindow, null);

        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ViewHelper viewHelper = ViewHelper.from(menuView);
        RadioGroup radioGroupHours = (RadioGroup) viewHelper.findView(R.id.radio_group_plan);

        viewHelper.findView(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // OK dismisses first and then reports the label of the checked radio button together with
        // its id, read from selectedPlanHourId.
        viewHelper.findView(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                RadioButton selectedRadio = viewHelper.findView(selectedPlanHourId);
                // If no radio button matches the stored id, nothing is reported and only onDismiss
                // reaches the callback.
                if (selectedRadio != null) {
                    callback.onResult(selectedRadio.getText().toString(), selectedPlanHourId);
                }
            }
        });

        // Preselects the caller's choice before the RadioGroup listener is attached;
        // selectedPlanHourId already equals checkedId, so nothing is lost.
        if (checkedId != 0) {
            RadioButton radioBtnFlow = (RadioButton) viewHelper.findView(checkedId);
            radioBtnFlow.setChecked(true);
            radioBtnFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Keeps the shared id in step with the group so OK reads the latest choice; RadioGroup
        // reports -1 when the selection is cleared.
        radioGroupHours.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                selectedPlanHourId = checkedId;
            }
        });

        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        pop.setOnDismissListener(new DismissCallbackListener(activity, callback));

        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 显示微信支付二维码
     *
     * @param activity
     */
    public static void showWxPayQrCodePopup(final Activity activity, Bitmap bitmap) {
        // Shows the given bitmap centred over the screen; the close icon or an outside touch
        // dismisses it.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.popup_window_wx_pay_qrcode, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewHelper viewHelper = ViewHelper.from(menuView);

        ImageView ivQrCode = (ImageView) viewHelper.findView(R.id.iv_qr_code);
        ivQrCode.setImageBitmap(bitmap);

        viewHelper.setOnClick(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 选择关系
     *
     * @param activity
     * @param relationTypes
     * @param callback
     */
    public static void showRelationshipPicker(final Activity activity, int checkedId, List<SelectableOption> relationTypes, final PopupUtils.PopupResultCallback callback) {
        // checkedId here is a list position, seeded into both the shared field and the adapter
        // highlight; -1 means no preselection.
        selectedRelationPos = checkedId;
        View menuView = LayoutInflater.from(activity).inflate(R.layout.menu_select_relationship_popupwindow, null);

        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(menuView);
        LYRecyclerView recyclerView = viewHelper.findView(R.id.recycle_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        // Up to six 57dp rows with no extra band; e.g. 4 options give 228dp and 9 options are
        // capped at 342dp.
        if (relationTypes.size() > 6) {
            layoutParams.height = DeviceUtils.dp2px(activity, 57.0F) * 6;
        } else {
            layoutParams.height = DeviceUtils.dp2px(activity, 57.0F) * relationTypes.size();
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final cn.lanvelio.minddoctor.business.appointment.patient.GenderAdapter adapter =
                new cn.lanvelio.minddoctor.business.appointment.patient.GenderAdapter(activity, relationTypes);
        // The adapter gets the same position so the preselected row is drawn highlighted.
        adapter.setSelectedPosition(checkedId);
        recyclerView.setAdapter2(adapter);
        // A tap only moves the highlight and the stored position; the result is delivered from the
        // OK button.
        adapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<SelectableOption>() {
            @Override
            public void onItemClickPosition(int viewType, SelectableOption data, int position) {
                adapter.setSelectedPosition(position);
                selectedRelationPos = position;
                adapter.notifyDataSetChanged();

            }
        });

        viewHelper.findView(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        viewHelper.findView(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While nothing has been chosen a toast asks for a choice and the popup stays
                // open.
                if (selectedRelationPos == -1) {
                    Toast.makeText(activity, "请选择关系", Toast.LENGTH_SHORT).show();
                } else {
                    pop.dismiss();
                    // Returns the option's label and its position; relationTypes must still hold
                    // that index when OK is tapped.
                    callback.onResult(relationTypes.get(selectedRelationPos).label, selectedRelationPos);
                }
            }
        });

        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        pop.setOnDismissListener(new DismissCallbackListener(activity, callback));

        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 保存图片，照片下载到本地的弹窗
     *
     * @param rootView
     */
    public static void showSavePicturePopup(View rootView, final Activity activity, final String downloadUrl) {
        // Bottom sheet with a save action and a cancel action, sliding in with the bottom
        // animation style.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_save_picture_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.save_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is handed to DownLoadService with the URL in the "download_url" extra;
                // the popup closes right after starting the service, without waiting for the
                // download.
                Intent intent = new Intent(activity, DownLoadService.class);
                intent.putExtra("download_url", downloadUrl);
                activity.startService(intent);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupmenu_anim_from_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));

        // Anchored to the caller's rootView rather than the content view, aligned to the bottom
        // and centred horizontally.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 排班提示
     *
     * @param activity
     * @param tip
     */
    public static void showSchedulingTipPopup(final Activity activity, final String tip) {
        // tip is shown as plain text; the close view or an outside touch dismisses the popup.
        View view = LayoutInflater.from(activity).inflate(R.layout.tip_scheduling_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView tipTv = view.findViewById(R.id.tip);
        tipTv.setText(tip);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupmenu_anim_from_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 服务时长
     *
     * @param activity
     * @param serviceTimeBeans
     * @param resultCallback
     */
    public static void showServiceTimePicker(final Activity activity, List<TimeItem> serviceTimeBeans, final PopupUtils.PopupResultCallback resultCallback) {
        // Rows are TimeItem entries whose selected flags are read on OK, so several durations can
        // be chosen at once.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.menu_select_service_time_popupwindow, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewHelper viewHelper = ViewHelper.from(contentView);
        LYRecyclerView recyclerView = viewHelper.findView(R.id.recycle_view);
        // Height grows with the list, 58dp per item and no cap; e.g. 5 items give 290dp.
        recyclerView.getLayoutParams().height = serviceTimeBeans.size() * DeviceUtils.dp2px(activity, 58.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TimeAdapter adapter = new TimeAdapter(activity, serviceTimeBeans);
        recyclerView.setAdapter2(adapter);

        viewHelper.findView(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        viewHelper.findView(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the minutes of every selected item with "/": selecting 15 and 30 produces
                // "15/30/", and the trailing slash is cut before reporting, giving "15/30".
                int size = serviceTimeBeans.size();
                StringBuilder selectedTimeStr = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    if (serviceTimeBeans.get(i).selected) {
                        selectedTimeStr.append(serviceTimeBeans.get(i).minutes).append("/");
                    }
                }

                // With nothing selected the builder is empty, a toast is shown and the popup stays
                // open.
                if (TextUtils.isEmpty(selectedTimeStr)) {
                    Toast.makeText(activity, "请选择服务时长", Toast.LENGTH_SHORT).show();
                } else {
                    // The index argument is the OK view's id, not a position; the result is
                    // reported before the popup is dismissed.
                    resultCallback.onResult(selectedTimeStr.substring(0, selectedTimeStr.length() - 1), v.getId());
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, resultCallback));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * Same radio-group scheme as showPlanHourPicker: checkedId is a RadioButton id, 0 for none,
     * mirrored in selectedGenderId.
     */
    public static void showGenderPicker(final Activity activity, int checkedId, final PopupUtils.PopupResultCallback callback) {
        selectedGenderId = checkedId;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.menu_select_gender_popupwindow_2, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewHelper viewHelper = ViewHelper.from(contentView);
        RadioGroup radioGroupSex = (RadioGroup) viewHelper.findView(R.id.radio_group_gender);
        viewHelper.findView(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        viewHelper.findView(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and then reports the checked button's text with its id; when no button
                // matches, only onDismiss reaches the callback.
                popupWindow.dismiss();
                RadioButton selectedRadio = viewHelper.findView(selectedGenderId);
                if (selectedRadio != null) {
                    callback.onResult(selectedRadio.getText().toString(), selectedGenderId);
                }
            }
        });

        // Preselection happens before the change listener is attached, so it does not go through
        // onCheckedChanged; the field was already set from checkedId.
        if (checkedId != 0) {
            RadioButton radioBtnFlow = (RadioButton) viewHelper.findView(checkedId);
            radioBtnFlow.setChecked(true);
        }

        // 设置性别状态更变监听
        radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Keeps the shared id in step with the group so OK reads the latest choice.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                selectedGenderId = checkedId;
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, callback));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 分享弹窗（微信好友、朋友圈、QQ）
     *
     * @param rootView
     * @param activity
     * @param url
     * @param imgUrl
     */
    public static void showSharePopup(View rootView, final Activity activity, final String title,
                                      final String content, final String url, final String imgUrl,
                                      boolean isShowWeiXin, boolean isShowWeiXinFriends, boolean isShowQQ,
                                      final UMShareListener customize) {
        // Each channel view is hidden when its flag is false; the flags map in order to the WEIXIN
        // friend, WEIXIN circle and QQ targets.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_select_share_popupwindow, null);
        if (!isShowWeiXin) {
            view.findViewById(R.id.share_weixin_friend).setVisibility(View.GONE);
        }
        if (!isShowWeiXinFriends) {
            view.findViewById(R.id.share_weixin_friends_circle).setVisibility(View.GONE);
        }
        if (!isShowQQ) {
            view.findViewById(R.id.share_qq).setVisibility(View.GONE);
        }
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(view);
        // One listener serves all channel views and the close view: it always dismisses first, and
        // the close view matches no case, so for it the click only dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // An empty content or title falls back to the share_content or share_title string
                // resource before validation.
                String contentShareContent = !TextUtils.isEmpty(content) ? content : activity.getString(R.string.share_content);
                String contentShareTitle = TextUtils.isEmpty(title) ? activity.getString(R.string.share_title) : title;

                // Each channel validates first, then shares a web link with title, content, url
                // and image through ShareHelper; customize receives the share events.
                switch (v.getId()) {
                    case R.id.share_weixin_friend://微信好友
                        if (isShareContentValid(activity, contentShareTitle, contentShareContent, url)) {
                            ShareHelper.shareWebLink(activity, SHARE_MEDIA.WEIXIN,
                                    contentShareTitle, contentShareContent, url,
                                    imgUrl, customize);
                        }
                        break;
                    case R.id.share_weixin_friends_circle://微信朋友圈
                        if (isShareContentValid(activity, contentShareTitle, contentShareContent, url)) {
                            ShareHelper.shareWebLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                                    contentShareTitle, contentShareContent, url,
                                    imgUrl, customize);
                        }
                        break;
                    case R.id.share_qq://QQ好友
                        if (isShareContentValid(activity, contentShareTitle, contentShareContent, url)) {
                            ShareHelper.shareWebLink(activity, SHARE_MEDIA.QQ,
                                    contentShareTitle, contentShareContent, url,
                                    imgUrl, customize);
                        }
                        break;
                }
            }
        };

        viewHelper.setOnClick(R.id.share_weixin_friend, clickListener);
        viewHelper.setOnClick(R.id.share_weixin_friends_circle, clickListener);
        viewHelper.setOnClick(R.id.share_qq, clickListener);
        // The close view uses the same listener, where its id falls through the switch.
        viewHelper.setOnClick(R.id.close_popwindow, clickListener);

        popupWindow.setAnimationStyle(R.style.popupmenu_anim_from_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.update();
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 通用两个按钮弹窗
     *
     * @param activity
     * @param hint
     * @param button1
     * @param button2
     * @param clickListener
     */
    public static void showTwoButtonPopup(final Activity activity, String hint, String button1, String button2, boolean isShowClose, boolean isFocus, final View.OnClickListener clickListener) {
        // Like showConfirmPopup, but every view here, close included, dismisses before forwarding
        // the tapped view to clickListener.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_two_button_layout,
                null);
        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);

        ((TextView) menuView.findViewById(R.id.hint)).setText(hint);

        ((TextView) menuView.findViewById(R.id.button1)).setText(button1);

        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);

        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

            }
        });
        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

            }
        });
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new DismissCallbackListener(activity, null));
        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 验证框
     *
     * @param activity
     * @param resIdOfLeft
     * @param resIdOfRight
     * @return
     */
    public static PopupWindow showValidationPopup(final Activity activity, String content, final int resIdOfLeft, int resIdOfRight, final View.OnClickListener onClickListener) {
        // resIdOfLeft and resIdOfRight are string resources for the two button labels; content
        // fills the hint text.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_validation, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewHelper viewHelper = ViewHelper.from(view);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button always reaches onClickListener; the left one only does when its
                // label is R.string.app_exit.
                switch (v.getId()) {
                    case R.id.popup_left:
                        if (resIdOfLeft == R.string.app_exit) {
                            // 左侧按钮为退出时才回调
                            onClickListener.onClick(v);
                        }
                        break;
                    case R.id.popup_right:
                        onClickListener.onClick(v);
                        break;
                }
                // Both buttons dismiss after the switch, so the listener sees the click while the
                // window is still showing.
                popupWindow.dismiss();
            }
        };

        viewHelper.setOnClick(R.id.popup_left, clickListener);
        viewHelper.setOnClick(R.id.popup_right, clickListener);

        viewHelper.setText(R.id.hint, content);
        viewHelper.setTextRes(R.id.popup_left, resIdOfLeft);
        viewHelper.setTextRes(R.id.popup_right, resIdOfRight);

        // Outside taps do not dismiss it and it takes no key focus; one of the two buttons or the
        // returned reference closes it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // show popup in decorView post task.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
        setWindowAlpha(activity, 0.5f);
        return popupWindow;
    }

    /**
     * 设置窗口透明度
     *
     * @param activity
     * @param bgAlpha
     */
    //设置透明度
    public static void setWindowAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the activity's whole window: 0.5f makes it half transparent and
        // adds FLAG_DIM_BEHIND, while 1 clears that flag.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The comparison is exact, so only 1.0f, as passed by DismissCallbackListener, removes the
        // dim flag; any other value keeps it.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once written back with setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 分享监听适配，开始分享时回调 onShareStart
     */
    public abstract class ShareListenerAdapter implements UMShareListener {

        /**
         * onStart is forwarded to onShareStart; result, error and cancel are ignored unless a
         * subclass overrides them.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            onShareStart();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }

        /**
         * Being an inner, non-static class, a subclass instance needs an enclosing PopupUtils
         * object, for example the one from getInstance().
         */
        public abstract void onShareStart();
    }

    /**
     * 证件、执业证书、工作证显示
     *
     * @param activity
     * @param sfz
     */
    public static void showAuthExamplePopup(final Activity activity, int sfz) {
        // sfz is a drawable resource id for the example image.
        View view = LayoutInflater.from(activity).inflate(R.layout.auth_example_pop_layout, null);
        View infoView = view.findViewById(R.id.close);
        ImageView example = (ImageView) view.findViewById(R.id.example);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // Anchored to the decor view rather than the content view and shown before the image is
        // set; the image set afterwards appears in the already visible popup.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);

        example.setImageResource(sfz);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 版本更新
     *
     * @param activity
     * @param upgradeMessage
     * @param force
     */
    public static void showUpgradeDialog(final Activity activity, String upgradeMessage, final int force, final View.OnClickListener listener) {
        // force == 1 means a forced upgrade: buttons 1 and 2 are hidden and only button3 is shown,
        // and since the dialog cannot be cancelled, button3 is the only control left.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade_tip, null);
        TextView tvUpgradeMsg = (TextView) view.findViewById(R.id.tv_upgrade_msg);
        tvUpgradeMsg.setText(upgradeMessage);
        // Long release notes scroll inside the text view instead of stretching the dialog.
        tvUpgradeMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).create();
        view.findViewById(R.id.button1).setVisibility(force == 1 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.button2).setVisibility(force == 1 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.button3).setVisibility(force == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                // Both accept buttons log the same MobclickAgent event, whether or not a listener
                // is given.
                MobclickAgent.onEvent(activity, "Update_Accept_Click");
                dialog.dismiss();
            }
        });
        // button3 never dismisses the dialog; after forwarding the click and logging, it only
        // reacts to the network state.
        view.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                MobclickAgent.onEvent(activity, "Update_Accept_Click");
                // Network type 0 is taken as no connection and gives the no_network toast;
                // otherwise button2 is disabled and the user is told the install follows the
                // download.
                if (NetworkUtils.getNetworkType() == 0) {
                    Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    ((TextView) view.findViewById(R.id.button2)).setEnabled(false);
                    Toast.makeText(activity, "下载完成后安装", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Neither back nor outside touches cancel it, so only the buttons end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The content view is added after show(), once the dialog window exists, and sized to the
        // full screen width from DeviceUtils with wrapped height.
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupmenu_anim_from_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(activity);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.addContentView(view, lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 拒绝访问提示弹窗
     *
     * @param errMsg
     */
    public static void showVisitDeniedDialog(String errMsg) {
        // Uses whatever activity BaseApplication reports as current, so it needs no context
        // argument; nothing is shown when there is none or it is finishing.
        final BaseActivity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_visit_deny, null);
        // An empty errMsg keeps the layout's default reason text.
        if (!TextUtils.isEmpty(errMsg)) {
            ((TextView) view.findViewById(R.id.tv_deny_reason_content)).setText(errMsg);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).create();
        view.findViewById(R.id.tv_deny_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupmenu_anim_from_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.addContentView(view, lp);
        // Dismissing the dialog, by its button or by back, replays a back-key press on the
        // activity, so the activity reacts as if the user had pressed back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
            }
        });
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 判断分享内容是否合法
     *
     * @param context
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @return
     */
    public static boolean isShareContentValid(Context context, String shareTitle, String shareContent, String shareUrl) {
        // A share needs a URL and at least one of title and content; each failure shows its own
        // toast and returns false. E.g. an empty url fails at once, while a url with empty title
        // and non-empty content passes.
        if (TextUtils.isEmpty(shareUrl)) {
            Toast.makeText(context, "分享链接为空，无法完成分享", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent)) {
            Toast.makeText(context, "分享标题和内容同时为空，无法完成分享", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds a system crop intent for file with a 1:1 aspect and 300×300 JPEG output. From Android
     * N on, the input goes as a MediaStore content URI with read and write grants, since file URIs
     * cannot be handed to other apps there.
     */
    private static Intent buildCropIntent(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        Uri uriForFile = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // getImageContentUri returns null when the file is neither indexed nor present,
            // leaving the intent without data.
            uriForFile = getImageContentUri(file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        intent.setDataAndType(uriForFile, IMAGE_MIME_TYPE);

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);

        // Android 11 及以上输出到公共图片目录
        if (android.os.Build.VERSION.SDK_INT >= (Build.VERSION_CODES.R)) {
            // From Android R on, the output is upload_temp.jpg in the public Pictures directory as
            // a file URI, the same path getCropTempFile returns there, but this branch does not
            // create the file.
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String strPictureDir = pictureDir.getPath();
            File temp = new File(strPictureDir, "upload_temp.jpg");
            String strTempImagePath = temp.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + strTempImagePath));
        } else {
            // Before R the output is the temp file, which getCropTempFile creates when needed.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropTempFile()));
        }

        // The output format is passed as the enum name string, e.g. "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Result contract for the pickers: onResult carries the chosen label and an index whose
     * meaning depends on the picker, a list position, a radio button id or the OK view id.
     */
    public interface PopupResultCallback {
        public void onResult(String result, int index);

        /**
         * Runs whenever the popup closes, after the activity alpha has been restored.
         */
        public void onDismiss();
    }

    /**
     * Asks DrugNumPresenter for a suggested quantity and writes it into num. All five dosing
     * fields must be non-empty or no request is made; drugId is passed through unchecked.
     */
    static void fetchSuggestedNum(String drugId, String singeDose, String singleDoseUnit, String drugConsume,
                                  String takingDays, String saleUnit, final EditText num) {
        if (TextUtils.isEmpty(singeDose)
                || TextUtils.isEmpty(singleDoseUnit)
                || TextUtils.isEmpty(drugConsume)
                || TextUtils.isEmpty(takingDays)
                || TextUtils.isEmpty(saleUnit)) {
            return;
        }
        // "commit" is passed as the presenter's first argument; the listener runs when the
        // presenter delivers a number.
        DrugNumPresenter drugNumPresenter = new DrugNumPresenter("commit", new DrugNumListener() {
            @Override
            public void onNumResult(Integer number) {
                // Only a positive result replaces the text: 3 writes "3", while null or 0 leave
                // the current value.
                if (number != null && number > 0) {
                    num.setText(number.toString());
                }
            }
        });
        drugNumPresenter.requestNum(drugId, singeDose, singleDoseUnit, drugConsume, takingDays, saleUnit);
    }

    /**
     * Maps a file to a MediaStore image content URI by looking up the row whose DATA column equals
     * the absolute path.
     */
    public static Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = BaseApplication.getInstance().getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // Otherwise an existing file is inserted as a new row and the inserted URI returned; a
            // missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return BaseApplication.getInstance().getApplicationContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Starts the crop for an activity; the result arrives in its onActivityResult with
     * CROP_REQUEST_CODE.
     */
    public static void startCropActivity(File file, Activity activity) {
        Intent intent = buildCropIntent(file);
        activity.startActivityForResult(intent, PopupUtils.CROP_REQUEST_CODE);
    }

    /**
     * Fragment variant, so the crop result is delivered to the fragment's onActivityResult.
     */
    public static void startCropFragment(File file, BaseFragment fragment) {
        Intent intent = buildCropIntent(file);
        fragment.startActivityForResult(intent, PopupUtils.CROP_REQUEST_CODE);
    }

    /**
     * Resolves a URI to a file system path: content URIs through the MediaStore DATA column, file
     * URIs through their path, and any other scheme gives null.
     */
    public static String getFilePathFromUri(Context context, Uri fileUri) {
        String scheme = fileUri.getScheme();
        String filePath = null;
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            String[] columns = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                cursor = contentResolver.query(fileUri, columns, null, null, null);
                // A failing query, a null cursor or a missing DATA column all end in the catch and
                // yield null; an empty cursor also gives null.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    // The cursor is closed on every path, including the early return of the found
                    // path.
                    cursor.close();
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            // A file URI already holds the path, so no query is needed.
            return fileUri.getPath();
        }

        return filePath;
    }

    /**
     * Variant of the crop intent with the same 1:1, 300×300 JPEG settings, but no URI grant flags
     * and output always to getCropTempFile.
     */
    private static Intent buildLegacyCropIntent(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getImageContentUri(file), IMAGE_MIME_TYPE);
        } else {
            intent.setDataAndType(Uri.fromFile(file), IMAGE_MIME_TYPE);
        }
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropTempFile()));
        // return-data false asks the crop activity to write to EXTRA_OUTPUT instead of putting the
        // bitmap into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Creates the single instance on first use, with a second null check inside the lock so
     * concurrent first calls create only one.
     */
    public static PopupUtils getInstance() {
        if (instance == null) {
            synchronized (PopupUtils.class) {
                if (instance == null) {
                    instance = new PopupUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the camera with its output set to the crop temp file, so the photo lands there and can
     * be passed to the crop helpers.
     */
    private static void startCameraCapture(BaseFragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropTempFile()));
        fragment.startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Opens the image picker over external MediaStore images; the chosen image comes back with
     * PICK_IMAGE_REQUEST_CODE.
     */
    private static void startGalleryPick(BaseFragment fragment) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);

        fragment.startActivityForResult(pickIntent, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * Returns the shared upload_temp.jpg used by capture and crop, creating it when missing. Each
     * call returns the same path, so a new capture or crop replaces the previous image.
     */
    public static File getCropTempFile() {
        boolean ext = DeviceUtils.isExternalStorageAvailable();
        File dir;
        // With external storage available, the app's imagesDir is used, otherwise the app cache
        // directory.
        if (ext) {
            dir = new File(AppConstants.imagesDir);
        } else {
            dir = BaseApplication.getInstance().getCacheDir();
        }
        // Creates the directory before the file is created inside it.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // If a plain file occupies the directory path, it is marked for deletion at exit and
            // mkdirs is attempted.
            if (dir.isFile()) {
                dir.deleteOnExit();
                dir.mkdirs();
            }
        }


        File temp;
        // From Android R on, the file goes to the public Pictures directory instead of dir,
        // matching buildCropIntent's output path.
        if (android.os.Build.VERSION.SDK_INT >= (Build.VERSION_CODES.R)) {
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String strPictureDir = pictureDir.getPath();
            temp = new File(strPictureDir, "upload_temp.jpg");
        } else {
            temp = new File(dir, "upload_temp.jpg");
        }
        // An IOException is only printed; the File is returned even if it could not be created.
        if (!temp.exists()) {
            try {
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * 问诊单暂存提示弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void showSaveDiagnosePopup(final Activity activity, final View.OnClickListener clickListener) {
        // Every view, close included, forwards to clickListener before dismissing, so the listener
        // must not be null and sees the popup still showing.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_hint_save_diagnose_layout,
                null);
        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                pop.dismiss();
            }
        });
        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                pop.dismiss();
            }
        });
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                pop.dismiss();
            }
        });

        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOnDismissListener(new DismissCallbackListener(activity, null));
        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 证件、执业证书、工作证显示
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void showCertificatePopup(final Activity activity, String title, String url) {
        // Shows a titled WebView page; the WebView background is made fully transparent so the
        // popup's own layout shows through.
        View view = LayoutInflater.from(activity).inflate(R.layout.certificate_hint_layout, null);
        ViewHelper viewHelper = ViewHelper.from(view);
        WebView webView = (WebView) viewHelper.findView(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        viewHelper.setText(R.id.title, title);
        webView.loadUrl(url);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // Anchored to the decor view and shown before the close handler is wired.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);

        viewHelper.setOnClick(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 选择用法和用量
     *
     * @param activity
     */
    public static void showUsageAndDosagePopup(final Activity activity, MedicineDrugOptions drugUsageAndDosage, final MedicineDrugModel drugModel, final MedicineDrugApplyListener drugApplyListener) {

        // Editor for a drug's dosing. It prefills the fields from
        // drugModel.medicineDrugApplyModel, keeps the sale quantity in step with dose and days
        // through fetchSuggestedNum, and hands every button click, commit included, to one
        // DrugEditTextListener that receives the views and values it needs.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_usage_and_dosage_layout, null);
        // Used to hide the keyboard from all four edit texts whenever a timing tag is tapped.
        final InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewHelper viewHelper = ViewHelper.from(menuView);

        final TextView openUnit = viewHelper.findView(R.id.open_unit);
        final EditText dosageEditText = (EditText) viewHelper.findView(R.id.dose_value);
        final EditText dayEditText = (EditText) viewHelper.findView(R.id.days_value);
        final EditText openEditText = (EditText) viewHelper.findView(R.id.open_value);
        final EditText remarkEditText = (EditText) viewHelper.findView(R.id.remark_edittext);

        final TextView unit = viewHelper.findView(R.id.unit_value);
        final TextView frequency = viewHelper.findView(R.id.frequency_value);
        final TextView administration = viewHelper.findView(R.id.administration_value);
        ImageView frequencyImg = viewHelper.findView(R.id.frequency_value_arrow);
        RelativeLayout frequencyValueLayout = viewHelper.findView(R.id.frequency_value_layout);
        ImageView unitImg = viewHelper.findView(R.id.unit_value_arrow);
        RelativeLayout unitValueLayout = viewHelper.findView(R.id.unit_value_layout);
        // model holds the saved values for this drug; an empty field keeps the view's default or
        // falls back to a list default.
        final MedicineDrugApplyModel model = drugModel.medicineDrugApplyModel;


        // Seven timing tags are preselected when model.takingTime contains their label as a
        // substring, e.g. a takingTime holding "餐后" and "睡前" selects the second and the last tag.
        final List<DrugTagItem> tags = new ArrayList<DrugTagItem>();
        tags.add(new DrugTagItem("餐前", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("餐前")));
        tags.add(new DrugTagItem("餐后", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("餐后")));
        tags.add(new DrugTagItem("与餐同服", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("与餐同服")));
        tags.add(new DrugTagItem("早", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("早")));
        tags.add(new DrugTagItem("中午", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("中午")));
        tags.add(new DrugTagItem("晚上", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("晚上")));
        tags.add(new DrugTagItem("睡前", model == null || TextUtils.isEmpty(model.takingTime) ? false : model.takingTime.contains("睡前")));

        TagFlowLayout taglayout = (TagFlowLayout) viewHelper.findView(R.id.select_grid);

        final DrugTagAdapter adapter = new DrugTagAdapter(tags, activity);
        taglayout.setAdapter(adapter);

        // A tag tap hides the keyboard, flips that tag's selected flag and redraws; returning
        // false leaves further handling to the layout.
        taglayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                imm.hideSoftInputFromWindow(dayEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(openEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(remarkEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(dosageEditText.getWindowToken(), 0);
                tags.get(position).selected = !tags.get(position).selected;
                adapter.notifyDataChanged();
                return false;
            }
        });


        // The quantity unit label always shows the drug's sale unit.
        openUnit.setText(drugModel.saleUnit);

        // Copies the labels of the frequency and method options into plain lists for the
        // listener's choosers.
        List<MedicineDrugOptions.FrequencyOption> frequencyList = drugUsageAndDosage.drugFrequency;
        final List<String> frequencySet = new ArrayList<>();
        for (int i = 0; i < frequencyList.size(); i++) {
            frequencySet.add(frequencyList.get(i).label);
        }

        final List<String> methodSet = new ArrayList<>();
        for (MedicineDrugOptions.MethodOption option : drugUsageAndDosage.drugMethod) {
            methodSet.add(option.label);
        }

        // Frequency defaults to the first option label when the model has none, which needs
        // drugFrequency to be non-empty.
        if (model != null && !TextUtils.isEmpty(model.drugConsume)) {
            frequency.setText(model.drugConsume);
        } else {
            frequency.setText(frequencySet.get(0));
        }

        if (model != null && !TextUtils.isEmpty(model.takingMethod)) {
            administration.setText(model.takingMethod);
        }

        if (model != null && !TextUtils.isEmpty(model.singleDose)) {
            dosageEditText.setText(model.singleDose);
        }

        // The dose unit likewise falls back to the first entry of singleDoseUnitList.
        if (model != null && !TextUtils.isEmpty(model.singleDoseUnit)) {
            unit.setText(model.singleDoseUnit);
        } else {
            unit.setText(model.singleDoseUnitList.get(0));
        }

        if (model != null && !TextUtils.isEmpty(model.takingDays)) {
            dayEditText.setText(model.takingDays);
        }

        if (model != null && !TextUtils.isEmpty(model.remark)) {
            remarkEditText.setText(model.remark);
        }

        // unit1 and unit2 are the same TextView as unit, so the watchers send whatever unit is
        // displayed at the time.
        final TextView unit1 = unit;
        final TextView unit2 = unit;

        // The watchers are attached after the prefill above, so filling dose and days does not
        // trigger a request; only later edits do.
        dosageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any dose change requests a new suggested quantity from the current dose, unit,
                // frequency and days, and a positive answer overwrites the quantity field.
                PopupUtils.fetchSuggestedNum(drugModel.sku, dosageEditText.getText().toString(), unit1.getText().toString(),
                        frequency.getText().toString(), dayEditText.getText().toString(),
                        drugModel.saleUnit, openEditText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dayEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the days field puts "0" back; that setText re-enters this watcher with
                // non-empty text, which then requests a quantity.
                if (TextUtils.isEmpty(s)) {
                    dayEditText.setText("0");
                } else {
                    PopupUtils.fetchSuggestedNum(drugModel.sku, dosageEditText.getText().toString(), unit2.getText().toString(),
                            frequency.getText().toString(), dayEditText.getText().toString(),
                            drugModel.saleUnit, openEditText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The quantity field never stays empty either: clearing it writes "0", and the re-entered
        // call sees non-empty text and stops.
        openEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    openEditText.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The cursor is shown only while the field has focus.
        openEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                openEditText.setCursorVisible(hasFocus);
            }
        });
        dayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dayEditText.setCursorVisible(hasFocus);
            }
        });

        // Quantity prefill order: a positive saved num first, then suggestNum, then "1"; e.g. num
        // 0 with suggestNum null shows "1".
        if (model.num != null && model.num > 0) {
            viewHelper.setText(R.id.open_value, model.num + "");
        } else {
            viewHelper.setText(R.id.open_value, model.suggestNum == null ? "1" : model.suggestNum + "");
        }

        // One listener gets the popup, views, lists and models and serves every clickable id
        // registered below.
        DrugEditTextListener drugEditTextListener = new DrugEditTextListener(imm, dayEditText, openEditText, remarkEditText,
                dosageEditText, frequencyImg, popupWindow, viewHelper, drugModel, unit,
                frequency, activity, frequencySet, frequencyValueLayout, model, unitImg, unitValueLayout, tags, drugApplyListener,
                methodSet);

        viewHelper.setOnClick(R.id.close, drugEditTextListener);
        // 选中使用频率。
        viewHelper.setOnClick(R.id.frequency_value_layout, drugEditTextListener);
        viewHelper.setOnClick(R.id.unit_value_layout, drugEditTextListener);
        // 选择用法（口服、舌下含服…）
        viewHelper.setOnClick(R.id.administration_value_layout, drugEditTextListener);
        viewHelper.setOnClick(R.id.open_minus, drugEditTextListener);
        viewHelper.setOnClick(R.id.open_add, drugEditTextListener);
        viewHelper.setOnClick(R.id.days_minus, drugEditTextListener);
        viewHelper.setOnClick(R.id.days_add, drugEditTextListener);
        viewHelper.setOnClick(R.id.commit, drugEditTextListener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 选择性别
     *
     * @param activity
     * @param checkedId
     * @param callback
     */
    public static void showSexPicker(final Activity activity, int checkedId, List<String> sex, final PopupUtils.PopupResultCallback callback) {
        // checkedId is a list position seeded into selectedSexPos and the adapter highlight; sex
        // holds the labels shown.
        selectedSexPos = checkedId;
        View menuView = LayoutInflater.from(activity).inflate(R.layout.menu_select_sex_popupwindow, null);

        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(menuView);
        LYRecyclerView recyclerView = viewHelper.findView(R.id.recycle_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        // Same sizing as the organisation picker: at most six 58dp rows plus 37dp, e.g. 3 labels
        // give 211dp.
        if (sex.size() > 6) {
            lp.height = DeviceUtils.dp2px(activity, 58.0F) * 6 + DeviceUtils.dp2px(activity, 37.0F);
        } else {
            lp.height = DeviceUtils.dp2px(activity, 58.0F) * sex.size() + DeviceUtils.dp2px(activity, 37.0F);
        }
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final GenderAdapter adapter = new GenderAdapter(activity, sex);
        adapter.setSelectedPosition(checkedId);
        recyclerView.setAdapter2(adapter);
        // A tap moves the highlight and the stored position; nothing is reported until OK.
        adapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<String>() {
            @Override
            public void onItemClickPosition(int viewType, String data, int position) {
                adapter.setSelectedPosition(position);
                selectedSexPos = position;
                adapter.notifyDataSetChanged();
            }
        });

        viewHelper.findView(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // OK dismisses and reports the label at selectedSexPos together with that position.
        viewHelper.findView(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onResult(sex.get(selectedSexPos), selectedSexPos);
            }
        });

        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        pop.setOnDismissListener(new DismissCallbackListener(activity, callback));

        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 人员认证
     *
     * @param activity
     */
    public static void showAuthingPopup(final Activity activity, String titleContent, String mainContent) {
        // An empty titleContent or mainContent keeps the layout's default text; the bKnow button
        // dismisses.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_authing, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewHelper viewHelper = ViewHelper.from(view);
        if (!StringUtils.isEmpty(titleContent)) {
            viewHelper.setText(R.id.title_content, titleContent);
        }
        if (!StringUtils.isEmpty(mainContent)) {
            viewHelper.setText(R.id.main_content, mainContent);
        }

        viewHelper.setOnClick(R.id.bKnow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 结束会诊提示弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void showCloseConsultPopup(final Activity activity, final View.OnClickListener clickListener) {
        // Bottom sheet whose leave and close-consult rows dismiss and forward the tapped view,
        // while cancel only dismisses.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_close_consult_layout,
                null);
        final PopupWindow pop = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        menuView.findViewById(R.id.pop_item_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
        menuView.findViewById(R.id.pop_item_close_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });
        menuView.findViewById(R.id.pop_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);

        pop.setOnDismissListener(new DismissCallbackListener(activity, null));
        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 联系就诊人
     *
     * @param activity
     * @return
     */
    public static PopupWindow showContactPatientPopup(final Activity activity, String contact1, String contact2) {
        // Offers up to two phone numbers; tapping one colours it green and the other grey, opens
        // the dialer with a tel: URI and dismisses. ACTION_DIAL only fills in the number, so no
        // call permission is needed.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_contact_patient, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewHelper viewHelper = ViewHelper.from(view);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number makes its row only dismiss; view_bg matches no case and also
                // only dismisses.
                switch (v.getId()) {
                    case R.id.contact1:
                        if (!TextUtils.isEmpty(contact1)) {
                            viewHelper.setTextColor(R.id.contact1, ContextCompat.getColor(activity, R.color.color_39BC65));
                            viewHelper.setTextColor(R.id.contact2, ContextCompat.getColor(activity, R.color.color_333333));
                            //拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + contact1);
                            intent.setData(data);
                            activity.startActivity(intent);
                        }
                        break;
                    case R.id.contact2:
                        if (!TextUtils.isEmpty(contact2)) {
                            viewHelper.setTextColor(R.id.contact1, ContextCompat.getColor(activity, R.color.color_333333));
                            viewHelper.setTextColor(R.id.contact2, ContextCompat.getColor(activity, R.color.color_39BC65));
                            //拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + contact2);
                            intent.setData(data);
                            activity.startActivity(intent);
                        }
                        break;
                }
                popupWindow.dismiss();
            }
        };

        viewHelper.setOnClick(R.id.contact1, clickListener);
        viewHelper.setOnClick(R.id.contact2, clickListener);
        viewHelper.setOnClick(R.id.view_bg, clickListener);

        // Not focusable and without outside dismissal; the background view is the way out.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupUtils.DismissCallbackListener(activity, null));
        // show popup in decorView post task.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });

        setWindowAlpha(activity, 0.5f);
        return popupWindow;
    }

    /**
     * Text editor popup with a live length counter; both buttons forward the tapped view and then
     * dismiss. isFocus only selects wrapped or full height, as in the other popups.
     */
    public static void showEditTextPopup(final Activity activity, String editTextContent, String title, String button1, String button2, final int maxLength, boolean isFocus, final View.OnClickListener clickListener) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_edit_text_layout, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        // 标题
        ((TextView) menuView.findViewById(R.id.edit_title)).setText(title);
        // 确定
        ((TextView) menuView.findViewById(R.id.button1)).setText(button1);
        // 取消
        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);
        final EditText editText = (EditText) menuView.findViewById(R.id.edittext);
        // Prefill only happens when editTextContent is non-empty.
        if (!StringUtils.isEmpty(editTextContent)) {
            editText.setText(editTextContent);
        }

        final TextView inputtedNum = (TextView) menuView.findViewById(R.id.inputed_number);
        // The counter starts at "0/max" before the watcher is attached.
        inputtedNum.setText("0/" + maxLength);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input past maxLength is cut to maxLength: with max 5, pasting 8 characters keeps
                // the first 5, puts the cursor at the end, shows "5/5" and a toast.
                if (s.toString().length() > maxLength) {
                    // The setText below re-enters this method with exactly maxLength characters,
                    // which takes the else branch and sets the counter.
                    String str = s.toString().substring(0, maxLength);
                    editText.setText(str);
                    editText.setSelection(editText.getText().length());
                    inputtedNum.setText(maxLength + "/" + maxLength);
                    Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "详情不能超过" + maxLength + "字哦", Toast.LENGTH_SHORT).show();
                } else {
                    inputtedNum.setText(s.toString().length() + "/" + maxLength);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The listener receives only the button view and runs before the window closes.
        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }


    /**
     * 群聊选项
     *
     * @param activity
     * @param rootView
     * @param onClickListener
     */
    public static void showGroupOptionPopup(final Activity activity, View rootView, final View.OnClickListener onClickListener) {
        // Two option rows, members and files, each dismiss and forward the tapped view; the popup
        // opens from the top.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_group_option_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(view);
        viewHelper.findView(R.id.group_member_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onClickListener.onClick(v);
            }
        });

        viewHelper.findView(R.id.group_file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onClickListener.onClick(v);
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        // The top offset is the status bar height plus the title bar height from DeviceUtils, so
        // the popup opens just below the title bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        int navigationBarHeight = DeviceUtils.getTitleBarHeight(activity, 60);
        int distanceFromTop = statusBarHeight + navigationBarHeight;
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP, 0, distanceFromTop);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 分享图片（微信好友、朋友圈、QQ）
     *
     * @param title
     * @param bitmap
     */
    public static void showShareImagePopup(View rootView, final Activity activity, final Bitmap bitmap,
                                           final String title, final UMShareListener customize) {
        // Reuses the share layout without visibility flags; each channel dismisses and then shares
        // the bitmap with title through ShareHelper.shareImage.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_select_share_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(view);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                switch (v.getId()) {
                    case R.id.share_weixin_friend://微信好友
                        ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap,
                                title, customize);
                        break;
                    case R.id.share_weixin_friends_circle://微信朋友圈
                        ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap,
                                title, customize);
                        break;
                    case R.id.share_qq://QQ好友
                        ShareHelper.shareImage(activity, SHARE_MEDIA.QQ, bitmap,
                                title, customize);
                        break;
                }
            }
        };

        viewHelper.setOnClick(R.id.share_weixin_friend, clickListener);
        viewHelper.setOnClick(R.id.share_weixin_friends_circle, clickListener);
        viewHelper.setOnClick(R.id.share_qq, clickListener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupmenu_anim_from_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 退出登录弹窗
     *
     * @param activity
     * @param clickListener
     */
    public static void showLogoutPopup(final Activity activity, final View.OnClickListener clickListener) {
        // close only dismisses; both buttons forward and then dismiss, so clickListener must not
        // be null.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_logout_layout,
                null);
        final PopupWindow pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                pop.dismiss();
            }
        });
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                pop.dismiss();
            }
        });

        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOnDismissListener(new DismissCallbackListener(activity, null));
        pop.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 标题，中间提示，一个按钮通用弹窗
     *
     * @param activity
     * @param title
     * @param hintTop
     * @param hintBottom
     * @param button2
     * @param isShowClose
     * @param isFocus
     * @param clickListener
     */
    public static void showMeetingOneButtonPopup(final Activity activity, String title, String hintTop, String hintBottom, String button2, boolean isShowClose,
                                                 boolean isFocus, final View.OnClickListener clickListener) {
        // One-button variant with a title and two hint areas; close only dismisses, the button
        // dismisses and then forwards. Literal backslash-n pairs in hintTop become line breaks, so
        // text holding a backslash followed by n shows on two lines; hintTop is plain text while
        // hintBottom is HTML.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_meeting_one_button_layout, null);

        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        // 标题
        ((TextView) menuView.findViewById(R.id.title_text)).setText(title);
        ((TextView) menuView.findViewById(R.id.hint_top)).setText(hintTop.replace("\\n","\n"));
        // An empty hintBottom hides its view; otherwise it is shown and parsed as HTML.
        if (StringUtils.isEmpty(hintBottom)) {
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setVisibility(View.GONE);
        } else {
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setVisibility(View.VISIBLE);
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setText(Html.fromHtml(hintBottom));
        }
        // 确认
        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);

        // The close view is wired in every case but visible only when isShowClose is true.
        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);

        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * home会议弹框
     *
     * @param activity
     * @param title
     * @param hintTop
     * @param hintBottom
     * @param button1
     * @param button2
     * @param isShowClose
     * @param isFocus
     * @param clickListener
     */
    public static void showMeetingTwoButtonPopup(final Activity activity, String title, String hintTop, String hintBottom, String button1, String button2, boolean isShowClose,
                                                 boolean isFocus, final View.OnClickListener clickListener) {
        // Two-button variant: both hints are HTML, button1 and button2 each dismiss and then
        // forward, close only dismisses.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_meeting_two_button_layout, null);

        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        // 标题
        ((TextView) menuView.findViewById(R.id.title_text)).setText(title);
        ((TextView) menuView.findViewById(R.id.hint_top)).setText(Html.fromHtml(hintTop));
        // An empty hintBottom hides its view, as in the one-button variant.
        if (StringUtils.isEmpty(hintBottom)) {
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setVisibility(View.GONE);
        } else {
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setVisibility(View.VISIBLE);
            ((TextView) menuView.findViewById(R.id.hint_bottom)).setText(Html.fromHtml(hintBottom));
        }
        // 取消
        ((TextView) menuView.findViewById(R.id.button1)).setText(button1);
        // 确认
        ((TextView) menuView.findViewById(R.id.button2)).setText(button2);

        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);

        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        menuView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

            }
        });

        // 确定
        menuView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 分享微工具
     *
     * @param title
     * @param bitmap
     */
    public static void showShareWithImagePopup(View rootView, final Activity activity, final String title,
                                               final String shareDec, final String shareUrl, final Bitmap bitmap,
                                               final String imagePath, boolean isShowWeiXin, boolean isShowWeiXinFriends, boolean isShowQQ,
                                               final UMShareListener customize) {
        // Shares a mini program card through ShareHelper.shareMiniProgram for the two WEIXIN
        // targets.
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_select_share_popupwindow, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(view);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // share_qq is wired to this listener but has no case, so tapping it only
                // dismisses.
                switch (v.getId()) {
                    case R.id.share_weixin_friend://微信好友
                        ShareHelper.shareMiniProgram(activity, SHARE_MEDIA.WEIXIN, title,
                                shareDec, shareUrl, bitmap, imagePath, customize);
                        break;
                    case R.id.share_weixin_friends_circle://微信朋友圈
                        ShareHelper.shareMiniProgram(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title,
                                shareDec, shareUrl, bitmap, imagePath, customize);
                        break;
                }
            }
        };

        viewHelper.setOnClick(R.id.share_weixin_friend, clickListener);
        viewHelper.setOnClick(R.id.share_weixin_friends_circle, clickListener);
        viewHelper.setOnClick(R.id.share_qq, clickListener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupmenu_anim_from_bottom);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * Not focusable and without outside dismissal; the window is returned so the caller can
     * dismiss it, and callback's onDismiss then runs after the alpha reset.
     */
    public static PopupWindow showNetworkInstabilityPopup(final BaseActivity activity, PopupResultCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_network_instability, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewHelper viewHelper = ViewHelper.from(view);

        viewHelper.setOnClick(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, callback));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
        return popupWindow;
    }

    /**
     * 标题，中间提示，一个按钮通用选择弹窗
     *
     * @param activity
     * @param hintText
     * @param ButtonText
     * @param clickListener
     */
    public static void showOneButtonPopup(final Activity activity, String hintText, String ButtonText, boolean isShowClose, boolean isFocus, final View.OnClickListener clickListener) {
        // An empty hintText or ButtonText keeps the layout's own text; close only dismisses.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_one_button_layout, null);

        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, isFocus ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        // 提示信息
        if (!StringUtils.isEmpty(hintText)) {
            ((TextView) menuView.findViewById(R.id.hint_text)).setText(hintText);
        }

        // 按钮文字
        if (!StringUtils.isEmpty(ButtonText)) {
            ((TextView) menuView.findViewById(R.id.sure_btn)).setText(ButtonText);
        }

        menuView.findViewById(R.id.close).setVisibility(isShowClose ? View.VISIBLE : View.GONE);

        menuView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 按钮点击
        menuView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button forwards to the listener first and then dismisses.
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * Callback for the right button of showImageTwoButtonDialog.
     */
    public interface RightButtonClickListener {
        void onRightClick();
    }

    /**
     * Instance method, reached through getInstance(). Each part appears only when given: the icon
     * for resId > 0, and each text or button label when non-empty.
     */
    public void showImageTwoButtonDialog(final Activity activity, int resId, CharSequence text, CharSequence
            detailText, CharSequence leftButtonText, CharSequence rightText, final RightButtonClickListener rightButtonClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_two_button, null);
        if (resId > 0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(R.id.tv_text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        if (!TextUtils.isEmpty(detailText)) {
            TextView tvDetail = (TextView) view.findViewById(R.id.tv_text_sub);
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(detailText);
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            Button buttonLeft = (Button) view.findViewById(R.id.tv_text_button1);
            buttonLeft.setVisibility(View.VISIBLE);
            buttonLeft.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            Button buttonRight = (Button) view.findViewById(R.id.tv_text_button2);
            buttonRight.setVisibility(View.VISIBLE);
            buttonRight.setText(rightText);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).create();
        // The left button only dismisses.
        view.findViewById(R.id.tv_text_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_text_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button runs the listener first and then dismisses.
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onRightClick();
                }
                dialog.dismiss();
            }
        });
        // As in the other dialogs, the view is added after show() with wrapped size and centred.
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.popupmenu_anim_from_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.addContentView(view, lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 不带提示按钮内容
     *
     * @param activity
     * @param hintText
     * @param clickListener
     */
    public static void showOneButtonPopupNoText(final Activity activity, String hintText, boolean isShowClose, boolean isFocus, final View.OnClickListener clickListener) {
        // Passes an empty button text, so showOneButtonPopup keeps the layout's default label.
        showOneButtonPopup(activity, hintText, "", isShowClose, isFocus, clickListener);
    }

    public static void shareFromBean(View rootView, final Activity activity, WebViewOptions options, final UMShareListener
            shareListener) {
        // A null options object shows nothing.
        if (options == null) {
            return;
        }
        // The three options flags are passed in order as the WEIXIN friend, WEIXIN circle and QQ
        // visibility flags, and shareImage as the image.
        showSharePopup(rootView, activity, options.shareTitle, options.shareContent, options.shareUrl, options.shareImage, options.showTitle, options.showBack, options.showShare, shareListener);
    }

    /**
     * 分享链接（微信好友、朋友圈）
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void shareWebLink(View rootView, final Activity activity, final String title, final String url, final String content) {
        // Shows WEIXIN friend and circle and hides QQ.
        shareWebLinkOptions(rootView, activity, title, url, content, true, true, false);
    }

    /**
     * 分享链接，可选择显示的分享渠道
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void shareWebLinkOptions(View rootView, final Activity activity, final String title, final String url, final String
            content, boolean isShowWeiXin, boolean isShowWeiXinFriends, boolean isShowQQ) {
        // Arguments shift here: title stays, the content slot receives null, url stays, and this
        // method's content goes into shareWithOptions' imagePath slot, so showSharePopup falls
        // back to the share_content string.
        shareWithOptions(rootView, activity, title, null, url, content, isShowWeiXin, isShowWeiXinFriends, isShowQQ);
    }

    /**
     * 分享微小程序
     *
     * @param activity
     */
    public static void shareWithBitmap(View rootView, final Activity activity, final String title, final String descContent, final String shareUrl, Bitmap bitmap, final String imagePath) {
        // Shows the two WEIXIN targets and passes no share listener.
        showShareWithImagePopup(rootView, activity, title, descContent, shareUrl, bitmap, imagePath, true, true, false, null);
    }

    /**
     * 分享带描述的链接（微信好友、朋友圈）
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void shareWithDesc(View rootView, final Activity activity, final String title, final String descContent, final String url, final String content) {
        // descContent becomes the share content and content goes into the imagePath slot of
        // shareWithOptions; QQ is hidden.
        shareWithOptions(rootView, activity, title, descContent, url, content, true, true, false);
    }

    /**
     * 分享带描述的链接，可选择显示的分享渠道
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void shareWithOptions(View rootView, final Activity activity, final String title, final String content, final String url, final String
            imagePath, boolean isShowWeiXin, boolean isShowWeiXinFriends, boolean isShowQQ) {
        // Passes no share listener, so ShareHelper receives null for customize.
        showSharePopup(rootView, activity, title, content, url, imagePath, isShowWeiXin, isShowWeiXinFriends, isShowQQ, null);
    }

    public static void showTwoButtonPopupDefault(final Activity activity, String hint, String button1, String button2, final View.OnClickListener clickListener) {
        // Close icon shown and height wrapped.
        showTwoButtonPopup(activity, hint, button1, button2, true, true, clickListener);
    }

    public static void showOneButtonPopupDefault(final Activity activity, String hintText, final View.OnClickListener clickListener) {
        // Close icon shown, height wrapped, and the button keeps its layout label.
        showOneButtonPopupNoText(activity, hintText, true, true, clickListener);
    }
}

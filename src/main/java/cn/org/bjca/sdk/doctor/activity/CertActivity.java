/*
 * Gives a screen of buttons that drive the BJCASDK certificate calls: download, existence check,
 * user details, PIN reset, update, clear, the SDK's own certificate page, and drawing or showing
 * the personal stamp image. onCreate must run first. It stores the activity reference, reads the
 * client id from DemoValues and starts the watcher that keeps mPhone in step with the phone field.
 * onClick then dispatches on the clicked view's id and passes that state to the SDK, showing most
 * replies through showMessage, while the stamp paths decode a Base64 image into mIvStampPic.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书相关
 *
 */
public class CertActivity extends BaseActivity {
    /**
     * Set to this in onCreate and passed as the activity argument to the SDK calls, including from
     * inside anonymous listeners.
     */
    private Activity mActivity;
    /**
     * Read once in onCreate, so a client id changed on another screen is only seen when this
     * activity is created again.
     */
    private String mClientId;

    private EditText mEtPhone;
    private ImageView mIvStampPic;

    /**
     * Starts empty and is overwritten after each edit of mEtPhone; certDown sends whatever it
     * holds at click time, so an untouched field sends an empty string.
     */
    private String mPhone = "";


    /**
     * Asks for confirmation first because clearing removes the ability to sign until the
     * certificate is downloaded again; only the positive button calls the SDK.
     */
    private void clearCert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告").setMessage("清除本地证书后将无法签名，需要重新下载证书才能正常使用。确定清除本地证书吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定按钮

                String clearBack = BJCASDK.getInstance().clearCert(mActivity);
                // The SDK returns the cleared certificate's openId; an empty result is taken to
                // mean there was no local certificate to clear.
                if(TextUtils.isEmpty(clearBack)){
                    showMessage("清除本地证书操作失败，当前没有本地证书！");
                }else{
                    showMessage("清除本地证书操作成功，证书的用户唯一标识openId为：\n" + clearBack);
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Checks for a certificate first so getStampPic is only asked when one exists; otherwise the
     * user is told to download it and the image is left as it was.
     */
    private void onShowStampPicClick() {
        if (!BJCASDK.getInstance().existsCert(mActivity)) {
            showMessage("用户证书不存在，请先下载证书～");
            return;
        }
        String picStr = BJCASDK.getInstance().getStampPic(mActivity);
        showStampPic(picStr);
    }

    /**
     * Shared by the show-stamp button and the drawStamp callback. An empty string hides the image
     * view; otherwise the string is Base64-decoded and the bytes decoded as a bitmap. If the bytes
     * are not an image, decodeByteArray returns null and the view is shown with no picture.
     */
    private void showStampPic(String picStr) {
        if (TextUtils.isEmpty(picStr)) {
            mIvStampPic.setVisibility(View.GONE);
            showMessage("用户个人签章图片未设置～");
        } else {
            byte[] bytesPic = Base64.decode(picStr, Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(bytesPic, 0, bytesPic.length);
            mIvStampPic.setImageBitmap(b);
            mIvStampPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the detail case checks existsCert before calling the SDK; download, PIN reset and
     * update go straight to the SDK and show its reply.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_cert_down:
                BJCASDK.getInstance().certDown(mActivity, mClientId, mPhone, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_cert_exists:
                boolean b = BJCASDK.getInstance().existsCert(mActivity);
                if (b) {
                    showMessage("本地已经下载证书");
                } else {
                    showMessage("本地暂未下载证书");
                }
                break;
            case R.id.id_btn_cert_detail:
                boolean b1 = BJCASDK.getInstance().existsCert(mActivity);
                if (b1) {
                    BJCASDK.getInstance().getUserInfo(mActivity, mClientId, new YWXListener() {
                        @Override
                        public void callback(String result) {
                            showMessage(result);
                        }
                    });
                } else {
                    showMessage("本地不存在证书，请下载证书");
                }
                break;
            case R.id.id_btn_cert_reset_pwd:
                BJCASDK.getInstance().certResetPin(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_cert_clear:
                clearCert();
                break;
            case R.id.id_btn_cert_update:
                BJCASDK.getInstance().certUpdate(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_cert_activity:
                // The three setters replace the action bar colour, back icon and status bar colour
                // given to the constructor, and changeActionBar is applied before showCertActivity
                // so the SDK page opens with this style.
                ActionbarBean actionbarBean = new ActionbarBean("#176632", "#f26632", R.mipmap.icon_back, "证书详情", "#4256F2");

                actionbarBean.setActionBarColor("#176632");
                actionbarBean.setBackIcon(R.mipmap.mo_ywqmodule_back);
                actionbarBean.setStatusBarColor("#76f964");
                BJCASDK.getInstance().changeActionBar(actionbarBean);

                BJCASDK.getInstance().showCertActivity(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String result) {
                        showMessage(result);
                    }
                });
                break;
            case R.id.id_btn_stamp_draw:
                BJCASDK.getInstance().drawStamp(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String resultV2) {
                        // The reply is JSON such as {"status":"0","stampPic":"..."}: status "0"
                        // passes stampPic to showStampPic, any other status shows the raw reply,
                        // and a reply that is not JSON or lacks a key only prints a stack trace.
                        try {
                            JSONObject jObject = new JSONObject(resultV2);
                            String status = jObject.getString("status");
                            if (TextUtils.equals(status, "0")) {
                                String stampPicStr = jObject.getString("stampPic");
                                showStampPic(stampPicStr);
                            } else {
                                showMessage(resultV2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.id_btn_stamp_pic_show:
                onShowStampPicClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("证书集成");
        }

        setContentView(R.layout.activity_cert);
        this.mActivity = this;

        mIvStampPic = findViewById(R.id.id_stamp_pic);

        mClientId = DemoValues.getClientId(this);

        mEtPhone = findViewById(R.id.id_et_cert_phone);
        // Only afterTextChanged does work, copying the whole field text into mPhone on every
        // change.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhone = s.toString();
            }
        });

    }

}

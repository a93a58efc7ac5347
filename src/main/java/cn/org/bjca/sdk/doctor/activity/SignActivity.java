/*
 * Runs a two-step batch signing screen. The user enters a doctor ID and a count N, and the
 * activity then collects unique IDs one request at a time. Each request goes through
 * PrescriptionManager, and its reply arrives as a message on MyHandler. The handler adds the ID
 * and calls shouldSynAgain, which either fires the next request or re-enables the sign button. The
 * collected list is then passed to BJCASDK.sign, whose JSON reply is shown as text and as a stamp
 * image. mSynedNum, mNum, mListUniqueId and needSignNow are the progress state shared by these
 * steps.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.entity.DataEntity;
import cn.org.bjca.sdk.doctor.entity.ResultEntity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.org.bjca.sdk.doctor.utils.PrescriptionManager;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private Button             mBtnSyn;
    private Button             mBtnSignBatch;
    private EditText           mEtUniqueId;
    private EditText           mEtNum;
    private EditText           mEtDoctor;
    private TextView           mTvNumSyn;
    private TextView           mTvResult;
    private TextView           mTvNumUnSign;
    private ImageView          mIvStampPic;
    /**
     * The two placeholders take the number of IDs collected so far and the requested total mNum,
     * filled in by refreshView.
     */
    private String             mFormat    = "已同步 %s/%s 条待签数据到医网信";
    private int                mSynedNum  = 0;                         //已处理的同步条数
    private int                mNum;                                   //需要签名的处方总数量
    private int                mNumUnSign;                             //当前待签名数据总量
    private String             mClientId;
    private String             mDoctorId;                              //医师证
    private MyHandler          mHandler;
    private boolean            needSignNow = false;                    //需要立即签名
    private List<String>       mListUniqueId;


    /**
     * Adds a typed ID to the list only when the box is non-empty, but refreshes the count label
     * either way.
     */
    private void addUniqueId() {
        String addUnique = mEtUniqueId.getText().toString();
        if (!TextUtils.isEmpty(addUnique)) {
            mListUniqueId.add(addUnique);
        }

        mTvNumUnSign.setText(String.format("当前待签名数据总数量为 %s ", mListUniqueId.size()));

    }

    private void initView() {
        mIvStampPic = (ImageView) findViewById(R.id.iv_stamp_pic);
        mDoctorId = DemoValues.getDoctorId(this);
        mEtDoctor = (EditText) findViewById(R.id.id_batch_et_doctor);
        mEtNum = (EditText) findViewById(R.id.id_batch_et_num);
        mEtUniqueId = (EditText) findViewById(R.id.id_batch_et_uniqueId);
        mTvNumSyn = (TextView) findViewById(R.id.id_batch_tv_num);
        mTvNumUnSign = (TextView) findViewById(R.id.id_batch_tv_un_sign_num);
        mBtnSyn = (Button) findViewById(R.id.id_batch_btn_syn);
        mBtnSignBatch = (Button) findViewById(R.id.id_batch_btn_sign);
        mTvResult = (TextView) findViewById(R.id.id_batch_tv_result);

        mBtnSyn.setOnClickListener(this);
        mBtnSignBatch.setOnClickListener(this);

        mEtDoctor.setText(mDoctorId);
        // Puts the cursor after the prefilled doctor ID so typing appends to it.
        mEtDoctor.setSelection(mDoctorId.length());
        mEtDoctor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved through DemoValues at once, so the last typed doctor ID is
                // prefilled on the next visit.
                mDoctorId = s.toString();
                DemoValues.setDoctorId(SignActivity.this, mDoctorId);

            }

        });
    }

    /**
     * The null check covers calls made before onCreate creates the list. The synced count shown is
     * the list size, not mSynedNum, so failed replies lower the shown count.
     */
    private void refreshView() {
        if (mListUniqueId == null) { return; }
        int size = mListUniqueId.size();
        String info = String.format(mFormat, size, mNum);
        mTvNumSyn.setText(info);
        mTvNumUnSign.setText(String.format("当前待签名数据总量为： %s", size));
    }

    //判断是否需要继续同步下一条
    private void shouldSynAgain() {
        // Counts every reply, success or failure. With mNum = 3, the third reply makes mSynedNum
        // 3, so no further request is sent and the sign button comes back.
        mSynedNum++;
        if (mSynedNum < mNum) {
            synUnSignData();
        } else {
            mBtnSignBatch.setEnabled(true);
            mBtnSignBatch.setText("2.签名");
            // Set only by signRealTime, so the real-time path signs as soon as the last reply
            // arrives.
            if (needSignNow) { signRequest(); }


        }
        refreshView();
    }

    //显示印章
    private void showStampPic(ResultBean bean) {
        // The stamp comes back as Base64 text and is decoded to bytes, then to a Bitmap.
        String base64 = bean.getStampPic();

        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        mIvStampPic.setImageBitmap(bitmap);
    }

    //实时签名
    private void signRealTime() {
        needSignNow = true;
        sysBatchUnSignData();
    }

    /**
     * 调用签名接口
     */
    private void signRequest() {
        // Cleared first, so a later sync that ends does not sign a second time on its own.
        needSignNow = false;

        // The whole collected list is sent in one call, and the result comes back as a JSON string
        // parsed below.
        BJCASDK.getInstance().sign(this, mClientId, mListUniqueId, new YWXListener() {
            @Override
            public void callback(String result) {
                Gson gson = new Gson();
                ResultBean bean = gson.fromJson(result, ResultBean.class);

                // Only status "0" counts as success. Even then, some IDs may be listed as failed.
                if (bean != null && TextUtils.equals(bean.getStatus(), "0")) {
                    int receiveSize = bean.getUniqueIds().size();
                    int failedSize = 0;
                    StringBuffer sb = new StringBuffer();
                    sb.append("批量签名成功！\n状态码：");
                    sb.append(bean.getStatus());
                    sb.append("\n共接收了[");
                    sb.append(bean.getUniqueIds().size());
                    sb.append("]条待签数据");
                    sb.append("\n其中签名失败的数量为：");
                    //可能有签名失败
                    if (bean.getFailUniqueIds() != null) {
                        failedSize = bean.getFailUniqueIds().size();
                        sb.append(bean.getFailUniqueIds().size());
                        sb.append("\n签名失败的uniqueId列表如下：");
                        sb.append(bean.getFailUniqueIds().toString());
                    } else {
                        sb.append(failedSize);
                    }
                    showMessage(bean.getMessage());
                    mTvResult.setText(sb.toString());

                    //显示印章
                    showStampPic(bean);
                } else {
                    // A null bean, such as one parsed from an empty reply, prints null for both
                    // code and message instead of throwing.
                    showMessage("签名失败!\n错误码：" + (bean == null ? null : bean.getStatus())
                            + "\n错误提示：" + (bean == null ? null : bean.getMessage()));
                    // Clears any stamp left from an earlier successful signing.
                    mIvStampPic.setImageBitmap(null);
                }
            }
        });

    }


    //校验输入后开始批量同步待签名数据
    private void sysBatchUnSignData() {
        // The checks run in order: doctor ID, count present, count numeric, count at least 1. The
        // first failure shows a message and nothing is reset.
        mDoctorId = mEtDoctor.getText()
                             .toString();
        if (TextUtils.isEmpty(mDoctorId)) {
            showMessage("医师证号不能为空！");
            return;
        }

        String str = mEtNum.getText().toString();
        if (TextUtils.isEmpty(str)) {
            showMessage("需要批量签名条数必须填写！");
            return;
        }

        try {
            mNum = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            showMessage("必须填写数字");
            return;
        }
        if (mNum <= 0) {
            showMessage("需要批量签名数量不能小于1！");
            return;
        }


        // Progress resets only after all input passes. The sign button stays disabled until
        // shouldSynAgain sees the last reply.
        mSynedNum = 0;
        mListUniqueId.clear();
        mTvResult.clearComposingText();
        mBtnSignBatch.setEnabled(false);
        mBtnSignBatch.setText("请耐心等待批量同步待签数据");
        refreshView();

        // Only the first request starts here. Each later one is started from shouldSynAgain, so at
        // most one request is in flight.
        synUnSignData();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_sign:
            case R.id.id_batch_btn_syn://同步待签名数据
                // A plain sync must not sign by itself, so any leftover real-time flag is cleared.
                needSignNow = false;
                sysBatchUnSignData();
                break;
            case R.id.id_batch_btn_sign_real_time:
                //实时签名
                signRealTime();
                break;
            case R.id.id_batch_btn_add_uniqueId:
                //获取输入框中的uniqueId数据
                addUniqueId();
                break;
            case R.id.id_batch_btn_sign://调用签名接口
                signRequest();

                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("签名集成");
        }
        setContentView(R.layout.activity_sign);
        initView();
        // The handler and list are created after initView, which is why refreshView checks for a
        // null list.
        mHandler = new MyHandler(this);
        mClientId = DemoValues.getClientId(getApplicationContext());
        mListUniqueId = new ArrayList<>();
        refreshView();

    }

    @Override
    protected void onDestroy() {
        // Drops queued replies so none reach a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //同步待签名数据
    private void synUnSignData() {
        // The reply is posted back to mHandler, not returned.
        PrescriptionManager.getSynedDataUniqueId(mDoctorId, mClientId, mHandler, SignActivity.this);
    }


    /**
     * Holds the activity weakly so queued messages do not keep a closed screen in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SignActivity> mActivity;

        MyHandler(SignActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SignActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1006:
                    // mSynedNum is still the zero-based index here, so adding one gives the
                    // one-based number of the failed item.
                    activity.showMessage(String.format("同步第 %s 条处方失败！", activity.mSynedNum + 1));
                    activity.shouldSynAgain();
                    break;

                case 1005:
                    Object info = msg.obj;
                    if (info instanceof ResultEntity) {
                        ResultEntity state = (ResultEntity) info;
                        // A reply that fails its check adds nothing, so the list can end up
                        // shorter than mNum.
                        if (state.check()) {
                            DataEntity subList = state.getData();
                            activity.mListUniqueId.add(subList.getUniqueId());
                        } else {
                            activity.showMessage(state.getMessage());
                        }

                    }
                    // Both outcomes advance the counter, so one bad item does not stall the batch.
                    activity.shouldSynAgain();
                    break;
            }
        }

    }
}

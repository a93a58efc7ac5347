/*
 * Screen that shows one coupon, lets the user confirm its write-off, and then opens the result
 * screen. onCreate reads the openId from the intent and asks CouponInfoRequest for the coupon.
 * That request calls showWriteOffCoupon, which either shows a failure panel or fills in the
 * pending-coupon details and reveals the check button. Tapping that button opens a confirm popup.
 * Confirming sends CouponCommitRequest, whose reply comes back through showWriteOffResult and
 * opens the result screen.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.home.MainActivity
import cn.lanvelio.minddoctor.business.mine.other.coupon.CouponHistoryActivity
import cn.lanvelio.minddoctor.business.mine.other.writeoff.result.CouponWriteOffResultActivity
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.util.PopupUtils
import data.couponreview.CouponCheckResult
import data.couponreview.CouponRequest as WriteOffCoupon

/**
 *     优惠券核销界面
 */
class CouponWriteOffActivity : BaseActivity(), CouponWriteOffView, CouponWriteOffResultView, View.OnClickListener{

    /**
     * Set only in showWriteOffCoupon, which is also the only place that makes the check button
     * visible, so the onClick read happens after it is set.
     */
    lateinit var mWriteOffCoupon: WriteOffCoupon
    var mOpenId: String = ""

    /**
     * 展示核销结果
     */
    override fun showWriteOffResult(writeOffCouponResult: CouponCheckResult) {
        // The result screen gets the reason text as "common_data" and the status, converted to
        // Int, as "common_status".
        intent = Intent(this, CouponWriteOffResultActivity::class.java)
        intent.putExtra("common_data", writeOffCouponResult.checkReason)
        intent.putExtra("common_status", writeOffCouponResult.checkStatus.toInt())
        startActivity(intent)
    }

    fun initListener() {
        findViewById<Button>(R.id.check_coupon).setOnClickListener(this) //去核销按钮
        findViewById<Button>(R.id.coupon_info_sure_btn).setOnClickListener(this) //核销失败时的返回首页按钮
        findViewById<TextView>(R.id.coupon_history_write_off).setOnClickListener(this) // 查看核销历史
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            //点击底部“去核销按钮”
            R.id.check_coupon -> {
                // This activity is passed to the popup as its click listener, so the popup's
                // button clicks also come back to onClick.
                PopupUtils.showTwoButtonPopup(this,
                        "本次核销" + mWriteOffCoupon.name + "\n请确认",
                        "取消", "确认",
                        false, true, this)
            }
            // 点击弹框确认按钮
            R.id.button2 -> {run{ CouponCommitRequest.commitWriteOff(mOpenId, this) }}
            // 点击返回首页按钮
            R.id.coupon_info_sure_btn -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("home_indx", 0)
                startActivity(intent)
            }
            // 点击核销历史按钮
            R.id.coupon_history_write_off -> {
                startActivity(Intent(this, CouponHistoryActivity::class.java))
            }
        }
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before initView, the fetch and the listeners, because the view
        // and listener code looks up views in it with findViewById.
        this.setContentView(R.layout.coupon_write_off_activity_layout)

        initView()
        onInitData()
        initListener()
    }

    fun initView() {
    }

    override fun onInitData() {
        super.onInitData()
        val intent = intent
        if (intent != null) {
            val d = intent.getStringExtra("Bdata")
            // If the "Bdata" extra is missing, mOpenId stays empty, and the fetch below is still
            // sent with that value.
            mOpenId = d ?: ""
        }
        CouponInfoRequest.fetchCouponInfo(mOpenId, this)
    }

    /**
     * 展示待核销优惠券
     */
    override fun showWriteOffCoupon(writeOffCoupon: WriteOffCoupon) {
        this.mWriteOffCoupon = writeOffCoupon
        // Only status 0 counts as pending; a null or any other status shows the failure panel with
        // the server's checkReason.
        if (this.mWriteOffCoupon.status == null || this.mWriteOffCoupon.status != 0) {
            // 核销状态不是“待核销”展示核销失败
            findViewById<LinearLayout>(R.id.check_coupon_result).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.coupon_info_write_off_status_image)
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.coupon_write_off_fail))
            findViewById<TextView>(R.id.coupon_info_write_off_result_text).text = "核销失败"
            findViewById<TextView>(R.id.coupon_info_write_off_status_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.coupon_info_write_off_status_hint).text = this.mWriteOffCoupon.checkReason
        } else {
            // 展示待核销页面，查看信息点击核销
            findViewById<RelativeLayout>(R.id.check_coupon_info_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.coupon_name).text = writeOffCoupon.name

            findViewById<TextView>(R.id.period_of_validity).text = "有效期：" + writeOffCoupon.time
            // Type 2 shows couponMinute with the minute unit. Null shows nothing. Any other type
            // is shown as money with the money unit.
            when(writeOffCoupon.type) {
                // 优惠券面值显示
                null -> findViewById<TextView>(R.id.coupon_value).text = ""
                2 -> {
                    findViewById<TextView>(R.id.unit_minute).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_value).text = writeOffCoupon.couponMinute.toString()
                }
                else -> {
                    findViewById<TextView>(R.id.unit_money).visibility = View.VISIBLE
                    if (writeOffCoupon.amount == null) {
                        findViewById<TextView>(R.id.coupon_value).text = ""
                    } else {
                        // Integer division drops the remainder, so an amount of 1999 is shown as
                        // 19.
                        val money = writeOffCoupon.amount.toInt() / 100
                        findViewById<TextView>(R.id.coupon_value).text = money.toString()
                    }
                }

            }
            findViewById<TextView>(R.id.name_text).text = writeOffCoupon.patientUserName
            // Values other than null, 0, 1 and 2 match no branch and leave the text as the layout
            // set it.
            when(writeOffCoupon.patientUserSex) {
                // 男 1，女 2，未知 0
                null -> findViewById<TextView>(R.id.sex_text).text = ""
                1 -> findViewById<TextView>(R.id.sex_text).text = "男"
                2 -> findViewById<TextView>(R.id.sex_text).text = "女"
                0 -> findViewById<TextView>(R.id.sex_text).text = "未知"
            }
            findViewById<TextView>(R.id.phone_text).text = writeOffCoupon.patientUserMobile

            // The check button appears only in the pending branch, so a failed coupon cannot be
            // submitted from this screen.
            findViewById<Button>(R.id.check_coupon).visibility = View.VISIBLE
        }
    }
}

/*
 * Shows one appointment's details. onCreate reads the appointment id from the intent and
 * AppointmentInfoRequest fetches the appointment. The parsed order comes back through
 * showAppointmentDetail, which fills the status, bill, patient and visit fields. The activity also
 * acts as PayQrcodeCallback: tapping the QR button passes the stored order id to PayQrcodeHandler,
 * and the returned base64 PNG is decoded and shown in a popup. The model saved by
 * showAppointmentDetail is the state the two flows share, so a detail response has to arrive
 * before the button is tapped.
 */
package cn.lanvelio.minddoctor.business.appointment.detail

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import appointment.payment.PayQrcodeCallback
import appointment.payment.PayQrcodeHandler
import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentOrderInfo
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper
import cn.lanvelio.minddoctor.framework.util.PopupUtils
import cn.lanvelio.minddoctor.framework.util.image.ImageUtil
import app.util2.StringUtils

/**
 * 预约详情
 */
class AppointmentDetailActivity : BaseActivity(), View.OnClickListener, AppointmentDetailCallback, PayQrcodeCallback {

    /**
     * Filled from the "open_id" extra in initView and sent as the fetch key; a missing extra
     * becomes an empty string.
     */
    var mOpenId: String = ""// 预约事件的id
    var time = 0
    /**
     * Set only in showAppointmentDetail. onClick reads its orderOpenId, and reading it before the
     * first response throws because it is lateinit.
     */
    lateinit var mAppointmentInfoModel: AppointmentOrderInfo//保存预约详情model

    /**
     * Drops the leading "data:image/png;base64," prefix by its length, not by matching it, so the
     * input must carry exactly that prefix; ImageUtil decodes the rest.
     */
    private fun decodeBase64Image(base64: String): Bitmap {
        val start = "data:image/png;base64,"
        val image = base64.substring(start.length)
        return ImageUtil.decodeBase64(image)
    }

    /**
     * Called by PayQrcodeHandler with the QR code as a PNG data URL; the decoded bitmap is shown
     * in the pay QR popup.
     */
    override fun onQrcodeReceived(base64: String) {
        val bitmap = decodeBase64Image(base64)
        PopupUtils.showWxPayQrCodePopup(this, bitmap)
    }

    /**
     * Fills every detail view from one response. It can run again, and each run resets the pay
     * views, but the status views keep their old values if the new status matches no branch.
     */
    override fun showAppointmentDetail(model: AppointmentOrderInfo) {
        mAppointmentInfoModel = model
        //是否需要支付
        if (model.showNoticePay) {
            //需要支付，显示获取二维码按钮
            findViewById<TextView>(R.id.should_pay_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.get_qr_code_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.price_total).visibility = View.VISIBLE
            // The spans use fixed offsets: "账单金额" is indices 0–3, colored by the first span, and
            // "￥" is index 4, shrunk to 12dp by the second. Changing the label text means changing
            // these offsets.
            val priceTotal = StringUtils.formatMoneyGrouped(model.orderAmount.toInt())
            val stringBuilder = SpannableString("账单金额￥$priceTotal")
            stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.setSpan(AbsoluteSizeSpan(12, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.price_total).text = stringBuilder
        } else {
            //不需要支付，不显示获取二维码按钮
            findViewById<TextView>(R.id.should_pay_hint).visibility = View.GONE
            findViewById<TextView>(R.id.get_qr_code_button).visibility = View.GONE
            findViewById<TextView>(R.id.price_total).visibility = View.GONE
            findViewById<TextView>(R.id.price_total).text = ""
        }

        //预约状态
        when (model.status) {
            -20 -> {
                // Statuses -20, 10 and 20 use orange, -10 and 40 grey, 25 green and 30 teal. Any
                // other status leaves the title, image tint and text color as the layout or an
                // earlier call left them.
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_f58843))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_f58843))
            }
            -10 -> {
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_666666))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
            10 -> {
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_f58843))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_f58843))
            }
            20 -> {
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_f58843))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_f58843))
            }
            25 -> {
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_39BC65))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_39BC65))
            }
            30 -> {
                // Status 30 shows the bill even when showNoticePay is false, rebuilding the same
                // spanned text as the pay branch above.
                findViewById<TextView>(R.id.price_total).visibility = View.VISIBLE
                val priceTotal = StringUtils.formatMoneyGrouped(model.orderAmount.toInt())
                val stringBuilder = SpannableString("账单金额￥$priceTotal")
                stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                stringBuilder.setSpan(AbsoluteSizeSpan(12, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.price_total).text = stringBuilder
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_3CB9C7))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_3CB9C7))
            }
            40 -> {
                findViewById<TextView>(R.id.status_title).text = model.statusName
                findViewById<ImageView>(R.id.status_image).setColorFilter(ContextCompat.getColor(this, R.color.color_666666))
                findViewById<TextView>(R.id.status_title).setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
        }
        //姓名
        var introduceText = ""
        // Builds one line from name, sex and age joined by " | ". For example, name "A", sex 1 and
        // age 30 give "A | 男 | 30岁". With an empty name the line starts with the separator, and an
        // unknown sex code or an age of 0 or less drops that part.
        if (model.patientName.isNotEmpty()) {
            introduceText += model.patientName
        } else {
            introduceText += ""
        }
        //性别
        introduceText += when (model.patientSex) {
            0 -> {
                " | 未知"
            }
            1 -> {
                " | 男"
            }
            2 -> {
                " | 女"
            }
            else -> {
                ""
            }
        }
        //年龄
        introduceText += if (model.patientAge.toInt() > 0) {
            " | " + model.patientAge + "岁"
        } else {
            ""
        }
        findViewById<TextView>(R.id.patient_name).text = introduceText
        //医院名称
        findViewById<TextView>(R.id.hospital_name).text = model.orgName
        //医生姓名
        findViewById<TextView>(R.id.expert_name).text = model.docName
        //预约类型
        findViewById<TextView>(R.id.service_name).text = model.itemDesc
        //预约日期
        findViewById<TextView>(R.id.date_name).text = model.time
        //预约时间
        findViewById<TextView>(R.id.time_name).text = model.timeStr
        //询问简介
        if (model.remark.isNotEmpty()) {
            // An empty remark shows "无" instead of a blank field.
            findViewById<TextView>(R.id.introduce_text).text = model.remark
        } else {
            findViewById<TextView>(R.id.introduce_text).text = "无"
        }
    }

    fun initView() {
        // initListener uses viewHelper and onInitData uses the id read here, so this must run
        // before both.
        viewHelper = ViewHelper.create(this)
        mOpenId = intent.getStringExtra("open_id").orEmpty()
    }

    override fun onClick(p0: View?) {
        // p0 is asserted non-null. Only the QR button is registered in initListener, so that is
        // the only id handled.
        when (p0!!.id) {
            R.id.get_qr_code_button -> {
                //获取支付二维码
                PayQrcodeHandler.launch(mAppointmentInfoModel.orderOpenId, this)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The order matters: the layout must exist before views are looked up, and initView sets
        // the id and viewHelper that onInitData and initListener then use.
        setContentView(R.layout.appointment_detail_activity)
        initView()
        onInitData()
        initListener()
    }

    fun initListener() {
        viewHelper.setOnClickListener(R.id.get_qr_code_button, this)
    }

    override fun onInitData() {
        // The result comes back through showAppointmentDetail on this activity.
        AppointmentInfoRequest.fetchAppointmentInfo(mOpenId, this)
    }
}

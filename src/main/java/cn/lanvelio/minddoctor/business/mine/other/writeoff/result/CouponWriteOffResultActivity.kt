/*
 * Shows the outcome of a coupon write-off from the intent extras and sends the user back to the
 * home tab.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.home.MainActivity
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity

/**
 *     核销结果界面：common_status 为核销状态（1 成功），common_data 为结果说明
 */
class CouponWriteOffResultActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.coupon_write_off_result_activity_layout)
        // A missing status extra defaults to -1, so only an explicit 1 counts as success.
        val success = intent.getIntExtra("common_status", -1) == 1
        findViewById<ImageView>(R.id.coupon_info_write_off_status_image).setImageDrawable(ContextCompat.getDrawable(this,
                if (success) R.drawable.coupon_write_off_success else R.drawable.coupon_write_off_fail))
        findViewById<TextView>(R.id.coupon_info_write_off_result_text).text = if (success) "核销成功" else "核销失败"
        // A missing common_data extra leaves the hint empty.
        findViewById<TextView>(R.id.coupon_info_write_off_status_hint).text = intent.getStringExtra("common_data")
        findViewById<Button>(R.id.coupon_info_go_back_btn).setOnClickListener(this)
    }

    // 返回首页
    override fun onClick(v: View?) {
        val intent = Intent(this, MainActivity::class.java)
        // Asks MainActivity for tab index 0 through home_indx; this activity is not finished here.
        intent.putExtra("home_indx", 0)
        startActivity(intent)
    }
}

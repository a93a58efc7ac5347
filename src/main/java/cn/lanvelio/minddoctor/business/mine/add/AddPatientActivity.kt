/*
 * Shows the logged-in doctor's profile card with an invite QR code and lets the user save the card
 * area to the gallery. onCreate sets the layout, wires the save button, then starts the QR
 * request. When the handler calls showQrCode, the profile fields are filled from the application's
 * login user and the QR image from the returned string. Saving first checks storage access in a
 * way that depends on the OS version. A runtime request uses code 2, and its result either saves
 * the image or shows a settings dialog.
 */
package cn.lanvelio.minddoctor.business.mine.add

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.app.BaseApplication
import cn.lanvelio.minddoctor.business.home.DialogUtils2
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import com.makeramen.roundedimageview.RoundedImageView

class AddPatientActivity : BaseActivity(), AddPatientView {
    override fun onInitData() {
        // The request is asynchronous; the screen is only filled once the handler calls
        // showQrCode.
        QrCodeResponseHandler.QrCodeLoader.loadInit(this)
    }

    override fun showQrCode(qrCode: String) {
        // Only the QR string comes from the response; name, post, hospital and avatar are read
        // from the locally stored login user.
        val info = BaseApplication.getInstance().loginUser
        // This uses the same sex mapping as the member list, except that unknown codes use
        // common_head_icon.
        when (info.sex) {
            1 -> {
                ImageUtils.loadImageWithPlaceholders(
                    this, findViewById<RoundedImageView>(R.id.rivHead),
                    info.head, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man
                )
            }

            2 -> {
                ImageUtils.loadImageWithPlaceholders(
                    this, findViewById<RoundedImageView>(R.id.rivHead),
                    info.head, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women
                )
            }

            else -> {
                ImageUtils.loadImageWithPlaceholders(
                    this, findViewById<RoundedImageView>(R.id.rivHead),
                    info.head, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon
                )
            }
        }
        val name = info.name
        findViewById<TextView>(R.id.tvTitle).text = name
        val depart = info.postName
        findViewById<TextView>(R.id.doctor_post).text = depart
        val org = info.orgName
        findViewById<TextView>(R.id.tvHospital).text = org
        ImageUtils.loadImageSimple(
            this,
            findViewById<ImageView>(R.id.ivQRCode),
            qrCode
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        setContentView(R.layout.add_patient_activity_layout)
        // initView runs before onInitData, so the save button is wired before any response can
        // arrive.
        initView()
        onInitData()
    }

    private fun initView() {

        findViewById<LinearLayout>(R.id.save_layout).setOnClickListener {
            // On Android 11 and above, all-files access is checked. Without it, the settings page
            // for this package is opened and nothing is saved, so the user must tap again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // 拥有存储权限，直接保存
                    saveScreenshotToAlbum()
                } else {
                    // 请求存储权限
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                }
            } else {
                // 其他版本
                if (ContextCompat.checkSelfPermission(
                        this@AddPatientActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // 没有WRITE_EXTERNAL_STORAGE权限，去申请WRITE_EXTERNAL_STORAGE权限，
                    // 在onRequestPermissionsResult回调方法中进行相应的处理
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        2
                    )
                    // Returning here means saving happens only through onRequestPermissionsResult
                    // once the permission is granted.
                    return@setOnClickListener
                }
                saveScreenshotToAlbum()
            }
        }

    }

    fun saveScreenshotToAlbum() {
        // The card is given a plain white background before capture so the bitmap is opaque. The
        // rounded drawable is restored afterwards on both the failure and success paths.
        findViewById<LinearLayout>(R.id.screenshot).setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        val view = findViewById<View>(R.id.screenshot)
        // The drawing cache provides a bitmap of the view's current rendering.
        view.isDrawingCacheEnabled = true
        val bitmap = view.drawingCache

        // insertImage adds the bitmap to the media store and returns the new row's URI as a
        // string, or null on failure.
        val savedImageURL = MediaStore.Images.Media.insertImage(
            contentResolver, bitmap,"请患者扫码", "")
        // On failure, the background is restored and the method returns without a toast.
        if (savedImageURL == null) {
            view.setBackgroundResource(R.drawable.cornor_solid_color_ffffff_top_radius_12)
            return
        }

        val values = ContentValues()
        // The inserted row's DATE_TAKEN is stamped with the current time in milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        val uri = Uri.parse(savedImageURL)
        val result = contentResolver.update(uri, values, null, null)

        view.setBackgroundResource(R.drawable.cornor_solid_color_ffffff_top_radius_12)

        // The success toast is shown unless the update returned -1.
        if (result != -1) {
            showToastShort("已保存到相册")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 2, the storage request made in initView, is handled here.
        if (requestCode == 2) {
            // An empty result, as when the request is cancelled, is treated as a denial and shows
            // the dialog.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                saveScreenshotToAlbum()
            } else {
                DialogUtils2.showPermissionDialog(
                    this,
                    "您将使用文件上传功能，需要开启读写手机存储权限",
                    "取消",
                    "去设置"
                )
            }
        }
    }
}

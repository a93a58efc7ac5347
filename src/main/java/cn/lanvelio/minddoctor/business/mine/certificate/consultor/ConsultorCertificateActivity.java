/*
 * Runs a form that collects seven groups of certificate images, two hour counts and a set of
 * consulting orientations, then submits them through ConsultorCertificateRequest. Each group keeps
 * a list of uploaded image URLs that ends in the "add_image_flag" placeholder, which its grid
 * shows as the add cell. A list holds at most nine cells, and the placeholder is dropped once nine
 * real images fill it. Tapping a grid records the active group in selectedType, picked images come
 * back through onActivityResult, and each finished upload arrives in uploadSuccess, which files
 * the URL under that same group. A loaded record with status checkFail refills the form; on submit
 * the placeholders are stripped before the request and put back by onCommitFailed.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.common.UploadImageAdapter;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation.ConsultingOrientationActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.EventCertificateSuccess;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import app.model2.CertifyImages;
import certinfo.CertificateModel;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询师资质认证：上传证件照片、咨询师执照、学历证书、培训证书、咨询小时数、督导小时数、执业资格证，并选择咨询取向
 */
@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class ConsultorCertificateActivity extends BaseActivity implements UploadCallback,
    View.OnClickListener, ConsultorCertificateCallback {

    // Tells which image group the next selector result and upload callbacks belong to: 1 idCard, 2
    // zhiYe, 3 xueLi, 4 peiXun, 5 ziXun, 6 zhiZhao, 7 duDao. The grid click listeners set it, and
    // onActivityResult and uploadSuccess read it, so it must stay unchanged until every upload of
    // a batch has reported back.
    private int selectedType = 0;
    // Cap on cells per grid, counting the add placeholder while it is present; a full grid holds
    // nine images and no placeholder.
    private static final int MAX_IMAGE_COUNT = 9;
    private MyGridView idGrid;
    private MyGridView zhiYeGrid;
    private MyGridView xueLiGrid;
    private MyGridView peiXunGrid;
    private MyGridView ziXunGrid;
    private MyGridView duDaoGrid;
    private MyGridView zhiZhaoGrid;
    // Hour inputs whose trimmed text is sent as the remark of the ziXun and duDao groups; a
    // rejected record's remarks are written back into them.
    private EditText ziXunHours;
    private EditText duDaoHours;
    private Button submitButton;

    // 证件照适配器
    private UploadImageAdapter idCardAdapter;
    // Number of images picked in the current selector batch for each group. onActivityResult sets
    // it, and uploadSuccess compares it with the matching uploaded counter to tell when the batch
    // is done.
    private int idCardCount = 0;
    private int zhiYeCount = 0;
    private int xueLiCount = 0;
    private int peiXunCount = 0;
    private int ziXunCount = 0;
    private int zhiZhaoCount = 0;
    private int duDaoCount = 0;

    // Files of the current batch already added for each type. The counter is reset to 0 when a
    // batch starts and when it reaches the chosen count.
    private int idCardUploaded = 0;
    private int zhiYeUploaded = 0;
    private int xueLiUploaded = 0;
    private int peiXunUploaded = 0;
    private int ziXunUploaded = 0;
    private int zhiZhaoUploaded = 0;
    private int duDaoUploaded = 0;

    // One adapter per grid; each gets its own delete callback in initView that keeps the
    // placeholder rule for its list.
    private UploadImageAdapter zhiYeAdapter;
    private UploadImageAdapter xueLiAdapter;
    private UploadImageAdapter peiXunAdapter;
    private UploadImageAdapter ziXunAdapter;
    private UploadImageAdapter duDaoAdapter;
    private UploadImageAdapter zhiZhaoAdapter;

    // URL lists behind the grids. initView seeds each one with the add_image_flag placeholder,
    // which stays the last element until the list holds nine real images. Each list is passed to
    // its adapter in initView and is redrawn with notifyDataSetChanged after it changes.
    private ArrayList<String> idCardImages = new ArrayList<>();
    private ArrayList<String> zhiYeImages = new ArrayList<>();
    private ArrayList<String> xueLiImages = new ArrayList<>();
    private ArrayList<String> peiXunImages = new ArrayList<>();
    private ArrayList<String> ziXunImages = new ArrayList<>();
    private ArrayList<String> duDaoImages = new ArrayList<>();
    private ArrayList<String> zhiZhaoImages = new ArrayList<>();
    // Values of the chosen orientations, split into the picker's multiple-select and single-select
    // groups. They go out with the submit request and are handed back to the picker so it can show
    // the current choice. Submit requires at least one entry in consultingOrientationValues.
    private ArrayList<String> consultingOrientationValues = new ArrayList<>();
    private ArrayList<String> nonConsultingOrientationValues = new ArrayList<>();

    // initView must run before onInitData, because the load result fills the lists and refreshes
    // the adapters that initView creates; listeners are attached last, once every grid has its
    // adapter.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultor_certificate_activity_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        // This activity is the request's callback, and its showCertificateInfo fills the form from
        // the loaded record.
        ConsultorCertificateRequest.load(this);
    }

    @Override
    public void showCertificateInfo(boolean isFirst, CertificateModel certificateModel) {
        // Only a non-first load whose record has status checkFail refills the form; in every other
        // case the grids keep just their placeholders and the form starts empty.
        if (!isFirst && certificateModel != null && "checkFail".equals(certificateModel.status)) {
            // 填充上次提交信息
            viewHelper.setVisibility(R.id.fail_layout, View.VISIBLE);
            // Shows the rejection reason from checkResult above the form.
            viewHelper.setText(R.id.fail_detail, "未通过原因：" + certificateModel.checkResult);
            List<CertificateModel.CertificateImage> imgList = certificateModel.imgList;
            List<SelectableOption> consultingOrientationCodes = certificateModel.consultingOrientationCodes;
            List<SelectableOption> nonConsultingOrientationCodes = certificateModel.nonConsultingOrientationCodes;
            // Both value lists are cleared first, so a repeated call replaces the orientations
            // instead of appending duplicates.
            consultingOrientationValues.clear();
            nonConsultingOrientationValues.clear();

            // Labels from both groups are joined into one display string, with the 、 separator
            // appended after every label.
            StringBuilder builder = new StringBuilder();
            if (consultingOrientationCodes != null && consultingOrientationCodes.size() > 0) {
                for (SelectableOption model : consultingOrientationCodes) {
                    consultingOrientationValues.add(model.val);
                    builder.append(model.label);
                    builder.append("、");
                }
            }
            if (nonConsultingOrientationCodes != null && nonConsultingOrientationCodes.size() > 0) {
                for (SelectableOption model : nonConsultingOrientationCodes) {
                    nonConsultingOrientationValues.add(model.val);
                    builder.append(model.label);
                    builder.append("、");
                }
            }

            // Drops the trailing separator, and gives an empty string when there are no labels.
            // For labels A and B the builder holds A、B、 and the shown text is A、B.
            String label = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
            viewHelper.setVisibility(R.id.consulting_orientation, View.VISIBLE);
            viewHelper.setText(R.id.consulting_orientation, label);

            if (imgList != null && imgList.size() > 0) {
                for (int i = 0; i < imgList.size(); i++) {
                    CertificateModel.CertificateImage certifyImage = imgList.get(i);
                    // Server images are inserted at the front, so the placeholder stays last. If
                    // this makes ten elements, nine of them real images, the placeholder is
                    // removed to keep the nine-cell cap. For example, nine server images plus the
                    // placeholder give ten, size minus one equals 9, and the placeholder goes.
                    if ("idCard".equals(certifyImage.imgType)) {
                        idCardImages.addAll(0, certifyImage.imgList);
                        if ((idCardImages.size() - 1) == MAX_IMAGE_COUNT) {
                            idCardImages.remove(idCardImages.size() - 1);
                        }
                        idCardAdapter.notifyDataSetChanged();
                    } else if ("zhiYe".equals(certifyImage.imgType)) {
                        zhiYeImages.addAll(0, certifyImage.imgList);
                        if ((zhiYeImages.size() - 1) == MAX_IMAGE_COUNT) {
                            zhiYeImages.remove(zhiYeImages.size() - 1);
                        }
                        zhiYeAdapter.notifyDataSetChanged();
                    } else if ("xueLi".equals(certifyImage.imgType)) {
                        xueLiImages.addAll(0, certifyImage.imgList);
                        if ((xueLiImages.size() - 1) == MAX_IMAGE_COUNT) {
                            xueLiImages.remove(xueLiImages.size() - 1);
                        }
                        xueLiAdapter.notifyDataSetChanged();
                    } else if ("peiXun".equals(certifyImage.imgType)) {
                        peiXunImages.addAll(0, certifyImage.imgList);
                        if ((peiXunImages.size() - 1) == MAX_IMAGE_COUNT) {
                            peiXunImages.remove(peiXunImages.size() - 1);
                        }
                        peiXunAdapter.notifyDataSetChanged();
                    } else if ("ziXun".equals(certifyImage.imgType)) {
                        ziXunImages.addAll(0, certifyImage.imgList);
                        if ((ziXunImages.size() - 1) == MAX_IMAGE_COUNT) {
                            ziXunImages.remove(ziXunImages.size() - 1);
                        }
                        // The ziXun and duDao groups also carry their hour count in remark, which
                        // is written back into the matching input.
                        ziXunHours.setText(certifyImage.remark);
                        ziXunAdapter.notifyDataSetChanged();
                    } else if ("duDao".equals(certifyImage.imgType)) {
                        duDaoImages.addAll(0, certifyImage.imgList);
                        if ((duDaoImages.size() - 1) == MAX_IMAGE_COUNT) {
                            duDaoImages.remove(duDaoImages.size() - 1);
                        }
                        duDaoHours.setText(certifyImage.remark);
                        duDaoAdapter.notifyDataSetChanged();
                    } else if ("zhiZhao".equals(certifyImage.imgType)) {
                        zhiZhaoImages.addAll(0, certifyImage.imgList);
                        if ((zhiZhaoImages.size() - 1) == MAX_IMAGE_COUNT) {
                            zhiZhaoImages.remove(zhiZhaoImages.size() - 1);
                        }
                        zhiZhaoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 with result 10010 is the orientation picker's answer. Every other result
        // goes to ImageSelectorHelper, which decides whether it holds picked images.
        if (requestCode == 10001 && resultCode == 10010) {
            Bundle bundle = data.getBundleExtra("data");
            ArrayList<SelectableOption> multipleSelectData = bundle.getParcelableArrayList("selectedMultipleData");
            ArrayList<SelectableOption> singleSelectData = bundle.getParcelableArrayList("selectedSingleData");
            consultingOrientationValues.clear();
            nonConsultingOrientationValues.clear();
            StringBuilder builder = new StringBuilder();
            // The multiple-select list replaces consultingOrientationValues and the single-select
            // list replaces nonConsultingOrientationValues, while the labels from both build one
            // display string.
            for (SelectableOption model : multipleSelectData) {
                consultingOrientationValues.add(model.val);
                builder.append(model.label);
                builder.append("、");
            }
            if (singleSelectData != null && singleSelectData.size() > 0) {
                for (SelectableOption model : singleSelectData) {
                    nonConsultingOrientationValues.add(model.val);
                    builder.append(model.label);
                    builder.append("、");
                }
            }

            // Cuts the trailing separator from the joined labels before showing them in the
            // orientation row.
            String label = builder.substring(0, builder.length() - 1);
            viewHelper.setVisibility(R.id.consulting_orientation, View.VISIBLE);
            viewHelper.setText(R.id.consulting_orientation, label);
        } else {
            // Starts a new upload batch for the group in selectedType. Its count becomes the
            // number of picked files and its uploaded counter restarts at 0, so uploadSuccess can
            // tell when the last file lands. For example, picking three images sets the count to
            // 3, and the third successful upload ends the batch.
            List<String> list = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
            if (list != null && list.size() > 0) {
                switch (selectedType) {
                    case 1:
                        idCardCount = list.size();
                        idCardUploaded = 0;
                        break;
                    case 2:
                        zhiYeCount = list.size();
                        zhiYeUploaded = 0;
                        break;
                    case 3:
                        xueLiCount = list.size();
                        xueLiUploaded = 0;
                        break;
                    case 4:
                        peiXunCount = list.size();
                        peiXunUploaded = 0;
                        break;
                    case 5:
                        ziXunCount = list.size();
                        ziXunUploaded = 0;
                        break;
                    case 6:
                        zhiZhaoCount = list.size();
                        zhiZhaoUploaded = 0;
                        break;
                    case 7:
                        duDaoCount = list.size();
                        duDaoUploaded = 0;
                        break;
                }
                // Progress starts here and ends either in uploadSuccess when the batch completes
                // or in uploadFail.
                onCommitStart();
                // The picked files are handed to ImageUploadTask with this activity as the upload
                // callback, so results arrive in uploadSuccess and uploadFail.
                ImageUploadTask.uploadFiles(this, null, 1, list, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one and hides the keyboard before
        // acting on the tap.
        if (InputValidator.isRapidClick()) return;
        hideSoftInput();
        switch (v.getId()) {
            // Each hint view opens a certificate popup titled with its group name and pointing at
            // that group's help page.
            case R.id.id_hint:
                PopupUtils.showCertificatePopup(this, "证件照片", "https://m.app.example/doctor/app/#/filing-agreement?type=zhengJian");
                break;
            case R.id.zhizhao_hint:
                PopupUtils.showCertificatePopup(this, "咨询师执照", "https://m.app.example/doctor/app/#/filing-agreement?type=zhiZhao");
                break;
            case R.id.xueli_hint:
                PopupUtils.showCertificatePopup(this, "学历证书", "https://m.app.example/doctor/app/#/filing-agreement?type=xueLi");
                break;
            case R.id.zhiye_hint:
                PopupUtils.showCertificatePopup(this, "治疗师执业资格证", "https://m.app.example/doctor/app/#/filing-agreement?type=zhiYe");
                break;
            case R.id.peixun_hint:
                PopupUtils.showCertificatePopup(this, "培训证书", "https://m.app.example/doctor/app/#/filing-agreement?type=peiXun");
                break;
            case R.id.zixun_hint:
                PopupUtils.showCertificatePopup(this, "咨询小时数", "https://m.app.example/doctor/app/#/filing-agreement?type=ziXun");
                break;
            case R.id.dudao_hint:
                PopupUtils.showCertificatePopup(this, "督导小时数", "https://m.app.example/doctor/app/#/filing-agreement?type=duDao");
                break;
            case R.id.orientation_layout:
            case R.id.consulting_orientation:
                // Passes the current values so the picker can preselect them; the answer comes
                // back to onActivityResult under request code 10001.
                Intent intent = new Intent(this, ConsultingOrientationActivity.class);
                intent.putStringArrayListExtra("selectedMultipleData", consultingOrientationValues);
                intent.putStringArrayListExtra("selectedSingleData", nonConsultingOrientationValues);
                startActivityForResult(intent, 10001);
                break;
            case R.id.submit:
                // A list with at most one element that contains the placeholder has no real image,
                // so the group counts as empty. Groups are checked in the order shown, and the
                // first failing check stops the submit with a message.
                if ((idCardImages.size() <= 1 && idCardImages.contains("add_image_flag"))) {
                    showToastShort("请上传证件照片");
                    return;
                }

                if ((zhiZhaoImages.size() <= 1 && zhiZhaoImages.contains("add_image_flag"))) {
                    showToastShort("请上传咨询师执照");
                    return;
                }

                // At least one orientation from the multiple-select group is required;
                // single-select values alone do not pass this check.
                if (consultingOrientationValues.size() < 1) {
                    showToastShort("请选择咨询取向");
                    return;
                }

                if ((xueLiImages.size() <= 1 && xueLiImages.contains("add_image_flag"))) {
                    showToastShort("请上传学历证书");
                    return;
                }

                if ((peiXunImages.size() <= 1 && peiXunImages.contains("add_image_flag"))) {
                    showToastShort("请上传培训证书");
                    return;
                }

                // ziXun fails only when it has neither an image nor an hour count, so either one
                // is enough. zhiYe has no check at all and is optional.
                if ((ziXunImages.size() <= 1) && ziXunImages.contains("add_image_flag") && ziXunHours.getText().length() <= 0) {
                    showToastShort("请维护咨询小时数");
                    return;
                }

                // duDao requires images; its hour input is sent but not checked.
                if ((duDaoImages.size() <= 1) && duDaoImages.contains("add_image_flag")) {
                    showToastShort("请上传督导小时数照片");
                    return;
                }

                // The placeholders are removed from the lists themselves, so the lists lack their
                // add cells until onCommitFailed puts them back or a successful submit closes the
                // screen.
                idCardImages.remove("add_image_flag");
                zhiZhaoImages.remove("add_image_flag");
                xueLiImages.remove("add_image_flag");
                peiXunImages.remove("add_image_flag");
                duDaoImages.remove("add_image_flag");

                // The request always carries idCard, zhiZhao, xueLi, peiXun, duDao and ziXun, and
                // carries zhiYe only when it has images; duDao takes the duDao hour text as its
                // remark.
                ArrayList<CertifyImages> imagesList = new ArrayList<>();
                CertifyImages idCard = buildCertifyImages(ImageUtils.toImageList(idCardImages), "idCard", "");
                CertifyImages zhiZhao = buildCertifyImages(ImageUtils.toImageList(zhiZhaoImages), "zhiZhao", "");
                CertifyImages xueLi = buildCertifyImages(ImageUtils.toImageList(xueLiImages), "xueLi", "");
                CertifyImages peiXun = buildCertifyImages(ImageUtils.toImageList(peiXunImages), "peiXun", "");
                CertifyImages duDao = buildCertifyImages(ImageUtils.toImageList(duDaoImages), "duDao", duDaoHours.getText().toString().trim());
                imagesList.add(idCard); //证件照
                imagesList.add(zhiZhao); //执照
                imagesList.add(xueLi); //学历
                imagesList.add(peiXun); //培训
                imagesList.add(duDao); //督导
                // More than one element means at least one real image besides the placeholder.
                // With none, ziXun is still sent with an empty image list so that its hour remark
                // goes out, and its placeholder stays in the list.
                if (ziXunImages.size() > 1) {
                    ziXunImages.remove("add_image_flag");
                    CertifyImages ziXun = buildCertifyImages(ImageUtils.toImageList(ziXunImages), "ziXun", ziXunHours.getText().toString().trim());
                    imagesList.add(ziXun); //咨询(小时数)
                } else {
                    CertifyImages ziXun = new CertifyImages();
                    ziXun.imgList = new ArrayList<>();
                    ziXun.imgType = "ziXun";
                    ziXun.remark = ziXunHours.getText().toString().trim();
                    imagesList.add(ziXun); //咨询
                }
                // zhiYe is added only when it holds a real image; otherwise the group is left out
                // of the request and its placeholder is not removed.
                if (zhiYeImages.size() > 1) {
                    zhiYeImages.remove("add_image_flag");
                    CertifyImages zhiye = buildCertifyImages(ImageUtils.toImageList(zhiYeImages), "zhiYe", "");
                    imagesList.add(zhiye); //有图片时才添加执业资格证
                }

                // This activity is the request's callback; onCommitSuccess and onCommitFailed
                // handle the two outcomes.
                ConsultorCertificateRequest.commit(imagesList, consultingOrientationValues, nonConsultingOrientationValues, this);
                break;
            default:
                break;
        }
    }

    // Copies the given paths into a new CertifyImages, skipping any placeholder that is still
    // present, then sets the type and remark. An empty input gives an object with nothing added to
    // its imgList.
    private CertifyImages buildCertifyImages(ArrayList<String> imgList, String type, String remark) {
        CertifyImages certifyImages = new CertifyImages();
        for (int i = 0; i < imgList.size(); i++) {
            String path = imgList.get(i);
            if (!"add_image_flag".equals(path)) {
                certifyImages.imgList.add(path);
            }
        }
        certifyImages.imgType = type;
        certifyImages.remark = remark;
        return certifyImages;
    }

    // A tap on the last cell while it is the add placeholder opens the selector, limited to the
    // free cells. With three images plus the placeholder the size is 4, so 9 - 4 + 1 = 6 more may
    // be picked; with eight images and the placeholder, only one. Any other tap opens the image
    // browser at the tapped position.
    AdapterView.OnItemClickListener idCardClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Records the group so that the selector result and the uploads that follow land in
            // idCardImages.
            selectedType = 1;
            if ((idCardImages.size() - 1 == position) && (idCardImages.size() < MAX_IMAGE_COUNT || (idCardImages.size() == MAX_IMAGE_COUNT && idCardImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - idCardImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                // A full grid of nine images has no placeholder and is browsed whole; otherwise
                // the last element is the placeholder and is cut off, so the browser sees real
                // images only.
                if (idCardImages.size() == MAX_IMAGE_COUNT && !idCardImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(idCardImages);
                } else {
                    imageList = new ArrayList<>(idCardImages.subList(0,
                        idCardImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };


    AdapterView.OnItemClickListener zhiYeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same flow as the idCard listener, for zhiYeImages under type 2.
            selectedType = 2;
            if ((zhiYeImages.size() - 1 == position) && (zhiYeImages.size() < MAX_IMAGE_COUNT || (zhiYeImages.size() == MAX_IMAGE_COUNT && zhiYeImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - zhiYeImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (zhiYeImages.size() == MAX_IMAGE_COUNT && !zhiYeImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(zhiYeImages);
                } else {
                    imageList = new ArrayList<>(zhiYeImages.subList(0,
                        zhiYeImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    AdapterView.OnItemClickListener xueLiClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same flow for xueLiImages under type 3.
            selectedType = 3;
            if ((xueLiImages.size() - 1 == position) && (xueLiImages.size() < MAX_IMAGE_COUNT || (xueLiImages.size() == MAX_IMAGE_COUNT && xueLiImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - xueLiImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (xueLiImages.size() == MAX_IMAGE_COUNT && !xueLiImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(xueLiImages);
                } else {
                    imageList = new ArrayList<>(xueLiImages.subList(0,
                        xueLiImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    AdapterView.OnItemClickListener peiXunClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same flow for peiXunImages under type 4.
            selectedType = 4;
            if ((peiXunImages.size() - 1 == position) && (peiXunImages.size() < MAX_IMAGE_COUNT || (peiXunImages.size() == MAX_IMAGE_COUNT && peiXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - peiXunImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (peiXunImages.size() == MAX_IMAGE_COUNT && !peiXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(peiXunImages);
                } else {
                    imageList = new ArrayList<>(peiXunImages.subList(0,
                        peiXunImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    AdapterView.OnItemClickListener ziXunClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same flow for ziXunImages under type 5.
            selectedType = 5;
            if ((ziXunImages.size() - 1 == position) && (ziXunImages.size() < MAX_IMAGE_COUNT || (ziXunImages.size() == MAX_IMAGE_COUNT && ziXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - ziXunImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (ziXunImages.size() == MAX_IMAGE_COUNT && !ziXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(ziXunImages);
                } else {
                    imageList = new ArrayList<>(ziXunImages.subList(0,
                        ziXunImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    AdapterView.OnItemClickListener duDaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // duDao uses type 7, not 6; these numbers must match the cases in onActivityResult and
            // uploadSuccess, or uploads land in the wrong group.
            selectedType = 7;
            if ((duDaoImages.size() - 1 == position) && (duDaoImages.size() < MAX_IMAGE_COUNT || (duDaoImages.size() == MAX_IMAGE_COUNT && duDaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - duDaoImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (duDaoImages.size() == MAX_IMAGE_COUNT && !duDaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(duDaoImages);
                } else {
                    imageList = new ArrayList<>(duDaoImages.subList(0,
                        duDaoImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    AdapterView.OnItemClickListener zhiZhaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // zhiZhao uses type 6, matching case 6 in onActivityResult and uploadSuccess.
            selectedType = 6;
            if ((zhiZhaoImages.size() - 1 == position) && (zhiZhaoImages.size() < MAX_IMAGE_COUNT || (zhiZhaoImages.size() == MAX_IMAGE_COUNT && zhiZhaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                ImageSelectorHelper.getInstance().startSelector(ConsultorCertificateActivity.this, MAX_IMAGE_COUNT - zhiZhaoImages.size() + 1);
            } else {
                ArrayList<String> imageList;
                if (zhiZhaoImages.size() == MAX_IMAGE_COUNT && !zhiZhaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imageList = new ArrayList<>(zhiZhaoImages);
                } else {
                    imageList = new ArrayList<>(zhiZhaoImages.subList(0,
                        zhiZhaoImages.size() - 1));
                }
                ImageBrowserActivity.start(ConsultorCertificateActivity.this, imageList,
                    position, view);
            }
        }
    };

    // Hooks each grid to its own listener, which fixes the group for the next selection, and
    // routes submit, the orientation row, its text and every hint view to onClick.
    private void initListener() {
        idGrid.setOnItemClickListener(idCardClickListener);
        zhiYeGrid.setOnItemClickListener(zhiYeClickListener);
        xueLiGrid.setOnItemClickListener(xueLiClickListener);
        peiXunGrid.setOnItemClickListener(peiXunClickListener);
        ziXunGrid.setOnItemClickListener(ziXunClickListener);
        duDaoGrid.setOnItemClickListener(duDaoClickListener);
        zhiZhaoGrid.setOnItemClickListener(zhiZhaoClickListener);
        submitButton.setOnClickListener(this);

        viewHelper.setOnClickListener(R.id.orientation_layout, this);
        viewHelper.setOnClickListener(R.id.consulting_orientation, this);
        viewHelper.setOnClickListener(R.id.id_hint, this);
        viewHelper.setOnClickListener(R.id.zhizhao_hint, this);
        viewHelper.setOnClickListener(R.id.xueli_hint, this);
        viewHelper.setOnClickListener(R.id.peixun_hint, this);
        viewHelper.setOnClickListener(R.id.zixun_hint, this);
        viewHelper.setOnClickListener(R.id.dudao_hint, this);
        viewHelper.setOnClickListener(R.id.zhiye_hint, this);

    }

    // Creates the viewHelper that the rest of the class uses, looks up the views, seeds every list
    // with its placeholder and builds the adapters. It must run before initListener and
    // onInitData, which use these fields.
    private void initView() {
        viewHelper = ViewHelper.create(this);

        // Adds a view of status-bar height at the top of the decor view and fills it with the
        // green colour, so a coloured strip sits behind the status bar; setStatusBarMode is then
        // called with true.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        idGrid = (MyGridView) viewHelper.getView(R.id.id_grid);
        zhiZhaoGrid = (MyGridView) viewHelper.getView(R.id.zhizhao_grid);
        zhiYeGrid = (MyGridView) viewHelper.getView(R.id.zhiye_grid);
        xueLiGrid = (MyGridView) viewHelper.getView(R.id.xueli_grid);
        peiXunGrid = (MyGridView) viewHelper.getView(R.id.peixun_grid);
        ziXunGrid = (MyGridView) viewHelper.getView(R.id.zixun_grid);
        duDaoGrid = (MyGridView) viewHelper.getView(R.id.dudao_grid);
        ziXunHours = (EditText) viewHelper.getView(R.id.zixun_hours);
        duDaoHours = (EditText) viewHelper.getView(R.id.dudao_hours);
        submitButton = (Button) viewHelper.getView(R.id.submit);

        // Every list starts with the placeholder alone, so each grid first shows a single add
        // cell. The listeners, uploadSuccess and the delete callbacks all count on the placeholder
        // being last.
        idCardImages.add("add_image_flag");
        zhiYeImages.add("add_image_flag");
        xueLiImages.add("add_image_flag");
        peiXunImages.add("add_image_flag");
        ziXunImages.add("add_image_flag");
        duDaoImages.add("add_image_flag");
        zhiZhaoImages.add("add_image_flag");

        // 证件照适配器
        idCardAdapter = new UploadImageAdapter(this, idCardImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                // When the list is full with nine images and no placeholder, the placeholder is
                // appended first so that the grid gets its add cell back after the removal. For
                // example, with nine images, deleting position 2 first gives ten elements, and
                // removing index 2 leaves eight images followed by the placeholder.
                if (idCardImages.size() == MAX_IMAGE_COUNT && !idCardImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    idCardImages.add("add_image_flag");
                }
                idCardImages.remove(position);
                idCardAdapter.notifyDataSetChanged();
            }
        });
        // 咨询师执照适配器
        zhiZhaoAdapter = new UploadImageAdapter(this, zhiZhaoImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                // Same full-list rule as the idCard delete callback, for zhiZhaoImages.
                if (zhiZhaoImages.size() == MAX_IMAGE_COUNT && !zhiZhaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    zhiZhaoImages.add("add_image_flag");
                }
                zhiZhaoImages.remove(position);
                zhiZhaoAdapter.notifyDataSetChanged();
            }
        });
        // 执业资格证适配器
        zhiYeAdapter = new UploadImageAdapter(this, zhiYeImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                // Same full-list rule for zhiYeImages.
                if (zhiYeImages.size() == MAX_IMAGE_COUNT && !zhiYeImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    zhiYeImages.add("add_image_flag");
                }
                zhiYeImages.remove(position);
                zhiYeAdapter.notifyDataSetChanged();
            }
        });
        // 学历证书适配器
        xueLiAdapter = new UploadImageAdapter(this, xueLiImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                if (xueLiImages.size() == MAX_IMAGE_COUNT && !xueLiImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    xueLiImages.add("add_image_flag");
                }
                xueLiImages.remove(position);
                xueLiAdapter.notifyDataSetChanged();
            }
        });

        // 培训证书适配器
        peiXunAdapter = new UploadImageAdapter(this, peiXunImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                if (peiXunImages.size() == MAX_IMAGE_COUNT && !peiXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    peiXunImages.add("add_image_flag");
                }
                peiXunImages.remove(position);
                peiXunAdapter.notifyDataSetChanged();
            }
        });

        // 咨询(小时数)适配器
        ziXunAdapter = new UploadImageAdapter(this, ziXunImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                if (ziXunImages.size() == MAX_IMAGE_COUNT && !ziXunImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    ziXunImages.add("add_image_flag");
                }
                ziXunImages.remove(position);
                ziXunAdapter.notifyDataSetChanged();
            }
        });

        // 督导适配器
        duDaoAdapter = new UploadImageAdapter(this, duDaoImages, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                if (duDaoImages.size() == MAX_IMAGE_COUNT && !duDaoImages.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    duDaoImages.add("add_image_flag");
                }
                duDaoImages.remove(position);
                duDaoAdapter.notifyDataSetChanged();
            }
        });

        // Each cell takes a third of the screen width after 81dp is taken off. On a 1080-pixel
        // screen where 81dp is 243 pixels, that is (1080 - 243) / 3 = 279 pixels.
        int width = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 81.0F)) / 3;
        idCardAdapter.setImgDisplayWidth(width);
        zhiYeAdapter.setImgDisplayWidth(width);
        xueLiAdapter.setImgDisplayWidth(width);
        peiXunAdapter.setImgDisplayWidth(width);
        ziXunAdapter.setImgDisplayWidth(width);
        duDaoAdapter.setImgDisplayWidth(width);
        zhiZhaoAdapter.setImgDisplayWidth(width);

        idGrid.setAdapter(idCardAdapter);
        zhiYeGrid.setAdapter(zhiYeAdapter);
        xueLiGrid.setAdapter(xueLiAdapter);
        peiXunGrid.setAdapter(peiXunAdapter);
        ziXunGrid.setAdapter(ziXunAdapter);
        duDaoGrid.setAdapter(duDaoAdapter);
        zhiZhaoGrid.setAdapter(zhiZhaoAdapter);
    }

    @Override
    public void onCommitSuccess() {
        // Shows the pending-review message, posts EventCertificateSuccess on the default EventBus
        // for its subscribers, and closes the screen.
        showToastShort("提交成功请等待审核");
        EventBus.getDefault().post(new EventCertificateSuccess());
        finish();
    }

    @Override
    public void onCommitFailed() {
        // Puts back the placeholder that submit removed, but only in lists that have room and lack
        // one, so a list of nine images stays full. For example, eight images become nine elements
        // with the placeholder last.
        if (idCardImages.size() < MAX_IMAGE_COUNT && !idCardImages.contains("add_image_flag"))
            idCardImages.add("add_image_flag");
        if (zhiZhaoImages.size() < MAX_IMAGE_COUNT && !zhiZhaoImages.contains("add_image_flag"))
            zhiZhaoImages.add("add_image_flag");
        if (xueLiImages.size() < MAX_IMAGE_COUNT && !xueLiImages.contains("add_image_flag"))
            xueLiImages.add("add_image_flag");
        if (peiXunImages.size() < MAX_IMAGE_COUNT && !peiXunImages.contains("add_image_flag"))
            peiXunImages.add("add_image_flag");
        if (duDaoImages.size() < MAX_IMAGE_COUNT && !duDaoImages.contains("add_image_flag"))
            duDaoImages.add("add_image_flag");
        if (ziXunImages.size() < MAX_IMAGE_COUNT && !ziXunImages.contains("add_image_flag"))
            ziXunImages.add("add_image_flag");
        if (zhiYeImages.size() < MAX_IMAGE_COUNT && !zhiYeImages.contains("add_image_flag"))
            zhiYeImages.add("add_image_flag");
    }

    @Override
    public void uploadFail(String errorInfo) {
        // Ends the progress started in onActivityResult and passes along the error text; the batch
        // counters keep their values until the next selection resets them.
        onCommitEnd(false, errorInfo);
    }

    @Override
    public void uploadSuccess(String url) {
        // Files the URL under the group in selectedType, inserting it just before the last element
        // so that the placeholder stays last. A URL already in the list is skipped and is not
        // counted toward the batch.
        switch (selectedType) {
            case 1:
                if (!idCardImages.contains(url)) {
                    idCardImages.add(idCardImages.size() - 1, url);
                    // If the insert makes ten elements, the list now holds nine images plus the
                    // placeholder, so the placeholder is dropped. For example, eight images and
                    // the placeholder make nine elements; one more upload makes ten, and the
                    // placeholder goes.
                    if ((idCardImages.size() - 1) == MAX_IMAGE_COUNT) {
                        idCardImages.remove(idCardImages.size() - 1);
                    }

                    idCardUploaded += 1;
                    // When the last file of the batch lands, the counter resets, the progress ends
                    // and the grid is redrawn once for the whole batch.
                    if (idCardCount == idCardUploaded) {
                        idCardUploaded = 0;
                        onCommitEnd(true, "");
                        idCardAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                // Same steps for zhiYeImages and its counters.
                if (!zhiYeImages.contains(url)) {
                    zhiYeImages.add(zhiYeImages.size() - 1, url);
                    if ((zhiYeImages.size() - 1) == MAX_IMAGE_COUNT) {
                        zhiYeImages.remove(zhiYeImages.size() - 1);
                    }

                    zhiYeUploaded += 1;
                    if (zhiYeCount == zhiYeUploaded) {
                        zhiYeUploaded = 0;
                        onCommitEnd(true, "");
                        zhiYeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 3:
                // Same steps for xueLiImages and its counters.
                if (!xueLiImages.contains(url)) {
                    xueLiImages.add(xueLiImages.size() - 1, url);
                    if ((xueLiImages.size() - 1) == MAX_IMAGE_COUNT) {
                        xueLiImages.remove(xueLiImages.size() - 1);
                    }

                    xueLiUploaded += 1;
                    if (xueLiCount == xueLiUploaded) {
                        xueLiUploaded = 0;
                        onCommitEnd(true, "");
                        xueLiAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4:
                // Same steps for peiXunImages and its counters.
                if (!peiXunImages.contains(url)) {
                    peiXunImages.add(peiXunImages.size() - 1, url);
                    if ((peiXunImages.size() - 1) == MAX_IMAGE_COUNT) {
                        peiXunImages.remove(peiXunImages.size() - 1);
                    }

                    peiXunUploaded += 1;
                    if (peiXunCount == peiXunUploaded) {
                        peiXunUploaded = 0;
                        onCommitEnd(true, "");
                        peiXunAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                // Same steps for ziXunImages and its counters.
                if (!ziXunImages.contains(url)) {
                    ziXunImages.add(ziXunImages.size() - 1, url);
                    if ((ziXunImages.size() - 1) == MAX_IMAGE_COUNT) {
                        ziXunImages.remove(ziXunImages.size() - 1);
                    }

                    ziXunUploaded += 1;
                    if (ziXunCount == ziXunUploaded) {
                        ziXunUploaded = 0;
                        onCommitEnd(true, "");
                        ziXunAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 6:
                // Type 6 is zhiZhao, set by zhiZhaoClickListener.
                if (!zhiZhaoImages.contains(url)) {
                    zhiZhaoImages.add(zhiZhaoImages.size() - 1, url);
                    if ((zhiZhaoImages.size() - 1) == MAX_IMAGE_COUNT) {
                        zhiZhaoImages.remove(zhiZhaoImages.size() - 1);
                    }

                    zhiZhaoUploaded += 1;
                    if (zhiZhaoCount == zhiZhaoUploaded) {
                        zhiZhaoUploaded = 0;
                        onCommitEnd(true, "");
                        zhiZhaoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 7:
                // Type 7 is duDao, set by duDaoClickListener.
                if (!duDaoImages.contains(url)) {
                    duDaoImages.add(duDaoImages.size() - 1, url);
                    if ((duDaoImages.size() - 1) == MAX_IMAGE_COUNT) {
                        duDaoImages.remove(duDaoImages.size() - 1);
                    }

                    duDaoUploaded += 1;
                    if (duDaoCount == duDaoUploaded) {
                        duDaoUploaded = 0;
                        onCommitEnd(true, "");
                        duDaoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

}

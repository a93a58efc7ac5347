/*
 * Binds each message of a question's conversation into a card below the header managed by the base
 * adapter. A message with a non-empty docOpenId is drawn as a doctor reply, with a tinted
 * background, avatar, name and hospital. Any other message is drawn as the patient's question,
 * with a white background and a title. Both kinds show content, time and an optional image strip
 * that opens the image browser.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.common.multiImageView.MultiImageViewForCase;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrowList;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import model.ConsultingTalkRecord;
import app.util2.StringUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TalkListAdapter extends BaseRecyclerViewWithHeadAdapter<ConsultingTalkRecord> {
    private List<ConsultingTalkRecord> talks = new ArrayList<>();
    private BaseActivity activity;

    /**
     * Item views come from question_detail_item_layout; the activity is kept for resources, image
     * loading and starting the browser.
     */
    TalkListAdapter(BaseActivity activity, List<ConsultingTalkRecord> data) {
        super(activity, data, R.layout.question_detail_item_layout);
        this.activity = activity;

    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        final ConsultingTalkRecord talk = items.get(position);
        if (talk != null) {

            // Each branch shows its own views and hides the other kind's, so a recycled holder
            // does not carry over the layout of a different kind of message.
            if (!StringUtils.isEmpty(talk.docOpenId)) {
                //医生回复
                holder.setViewBackground(R.id.item_layout, activity.getResources().getDrawable(R.drawable.cornor_solid_eff8ef_radius_16));
                holder.setViewVisibility(R.id.doctor_head, View.VISIBLE);
                holder.setViewVisibility(R.id.doctor_info_layout, View.VISIBLE);
                holder.setViewVisibility(R.id.patient_consult_title, View.GONE);
                RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.doctor_head);
                // A null or empty avatar URL is turned into an empty string, so the loader always
                // receives a non-null string.
                if (StringUtils.isEmpty(talk.docHead)) {
                    talk.docHead = "";
                }
                // docSex 1 and 2 pick the male and female doctor heads, and any other value picks
                // the generic head icon, passed as both placeholder drawables.
                switch (talk.docSex) {
                    case 1:
                        ImageUtils.loadImageWithPlaceholders(activity, imageView, talk.docHead, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
                        break;
                    case 2:
                        ImageUtils.loadImageWithPlaceholders(activity, imageView, talk.docHead, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
                        break;
                    default:
                        ImageUtils.loadImageWithPlaceholders(activity, imageView, talk.docHead, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
                        break;
                }
                // Missing values are written as empty text so a reused view does not show a
                // previous doctor's name or hospital.
                if (!StringUtils.isEmpty(talk.docName)) {
                    holder.setViewText(R.id.doctor_name, talk.docName);
                } else {
                    holder.setViewText(R.id.doctor_name, "");
                }
                if (!StringUtils.isEmpty(talk.orgName)) {
                    holder.setViewText(R.id.doctor_hospital, talk.orgName);
                } else {
                    holder.setViewText(R.id.doctor_hospital, "");
                }
            } else {
                //患者提问
                holder.setViewBackground(R.id.item_layout, activity.getResources().getDrawable(R.drawable.cornor_solid_ffffff_radius_16));
                holder.setViewVisibility(R.id.doctor_head, View.GONE);
                holder.setViewVisibility(R.id.doctor_info_layout, View.GONE);
                holder.setViewVisibility(R.id.patient_consult_title, View.VISIBLE);
            }

            // Content and time are always set, empty when missing, for the same reuse reason.
            if (!StringUtils.isEmpty(talk.content)) {
                ((TextViewMoreRetractArrowList) holder.getView(R.id.replay_text)).setContent(talk.content);
            } else {
                ((TextViewMoreRetractArrowList) holder.getView(R.id.replay_text)).setContent("");
            }

            if (!StringUtils.isEmpty(talk.created)) {
                holder.setViewText(R.id.question_date, talk.created);
            } else {
                holder.setViewText(R.id.question_date, "");
            }
            MultiImageViewForCase multiImageView = (MultiImageViewForCase) holder.getView(R.id.images);
            // Images span the screen width minus 46dp, with 7dp padding between them.
            int mImageWidth = DeviceUtils.getScreenWidth(mContext);
            // A null or empty image list hides the strip.
            if (talk.imgList != null) {
                if (talk.imgList.size() > 0) {
                    multiImageView.setVisibility(View.VISIBLE);
                    multiImageView.setState(1);
                    multiImageView.setPxImagePadding(DeviceUtils.dp2px(activity, 7));
                    multiImageView.setList(talk.imgList, mImageWidth - DeviceUtils.dp2px(mContext, 46));
                    multiImageView.setOnItemClickListener(new MultiImageViewForCase.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int p) {
                            // Copies imgList into a new ArrayList for the browser, which receives
                            // the list, the tapped index and the tapped view.
                            ArrayList<String> imageList = new ArrayList<>();
                            imageList.addAll(talk.imgList);
                            ImageBrowserActivity.start(activity, imageList, p, view);
                        }
                    });
                } else {
                    multiImageView.setVisibility(View.GONE);
                }

            } else {
                multiImageView.setVisibility(View.GONE);
            }

        }
        holder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}

/*
 * Binds each prescription order into one row of item_management_layout. The row shows a sex icon,
 * name, age, a level label, the prescription number, and a status that has its own text and
 * colour. It also shows drug pictures in one of three layouts, chosen by how many drugs the order
 * has, followed by the price, the drug count and the creation time. Taps on the row or on a drug
 * picture go to the inherited itemClickListener together with the order. Every view that one
 * branch hides is set again by the other branches, because the row views are reused for other
 * orders.
 */
package cn.lanvelio.minddoctor.business.home.affair.management;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import com.makeramen.roundedimageview.RoundedImageView;

import data.recipe.OrderPage;

import java.text.DecimalFormat;
import java.util.List;

public class ManagementAdapter extends BaseRecyclerViewWithHeadFootAdapter<OrderPage.OrderItem> {
    /**
     * Always prints two decimal places. The amount is stored in hundredths, so an amount of 1234
     * becomes 12.34 and shows as "¥12.34", and 5 shows as "¥0.05".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    public ManagementAdapter(Context context, List<OrderPage.OrderItem> mList) {
        super(context, mList, R.layout.item_management_layout);
    }

    @Override
    public void onBindItemViewHolder(final CommentViewHolder vh, int position) {
        final OrderPage.OrderItem record = items.get(position);

        // Only the values 1 and 2 get a gendered icon; 0 and any other value get the unknown icon.
        if (record.patientSex == 1) {
            vh.setViewImageResource(R.id.sex, R.drawable.man_icon);
        } else if (record.patientSex == 2) {
            vh.setViewImageResource(R.id.sex, R.drawable.women_icon);
        } else {
            vh.setViewImageResource(R.id.sex, R.drawable.common_gender_unknown);
        }
        vh.setViewText(R.id.name, record.patientName);
        vh.setViewText(R.id.age, record.patientAgeStr);

        // A level other than 0, 1 or 2 matches no case and leaves the type text as it was.
        switch (record.level) {
            case 0:
                vh.setViewText(R.id.type, "普通");
                break;
            case 1:
                vh.setViewText(R.id.type, "精一类");
                break;
            case 2:
                vh.setViewText(R.id.type, "精二类");
                break;
        }

        vh.setViewText(R.id.number, "处方号：" + record.openId);
        // The view is made visible again on every bind because the default branch hides it, and a
        // reused row would otherwise stay hidden.
        vh.setViewVisibility(R.id.status, View.VISIBLE);
        // Statuses 0, 1 and -2 are shown in orange, 2 and 3 in green, and -1, -3 and -4 in grey.
        // Any other code hides the status label.
        switch (record.status) {
            case 0:
                vh.setViewText(R.id.status, "待签署");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 1:
                vh.setViewText(R.id.status, "待审核");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            case 2:
            case 3:
                vh.setViewText(R.id.status, "已完成");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_39BC65));
                break;
            case -1:
                vh.setViewText(R.id.status, "已作废");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case -4:
                vh.setViewText(R.id.status, "已失效");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case -3:
                vh.setViewText(R.id.status, "已关闭");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_898a8f));
                break;
            case -2:
                vh.setViewText(R.id.status, "已退回");
                vh.setViewTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_f58843));
                break;
            default:
                vh.setViewVisibility(R.id.status, View.GONE);
                break;

        }
        //处方图片
        List<OrderPage.OrderItem.OrderDrug> drugList = record.drugList;
        // A null drug list is handled exactly like an empty one: all three drug views are hidden.
        if (drugList != null) {
            // With exactly one drug, the row uses the single layout, which shows that drug's cover
            // and name, and the picture strip is hidden.
            if (drugList.size() == 1) {
                vh.setViewVisibility(R.id.drug_img_list, View.GONE);
                vh.setViewVisibility(R.id.drug_single_layout, View.VISIBLE);
                vh.setViewVisibility(R.id.drug_single_name, View.VISIBLE);
                RoundedImageView imageView = vh.getView(R.id.drug_single_img);
                //药品图片
                ImageUtils.loadImageSimple(context, imageView, drugList.get(0).cover);
                //药品名称
                vh.setViewText(R.id.drug_single_name, drugList.get(0).name);
            } else if (drugList.size() > 1) {
                vh.setViewVisibility(R.id.drug_img_list, View.VISIBLE);
                vh.setViewVisibility(R.id.drug_single_layout, View.GONE);
                LinearLayout layout = vh.getView(R.id.drug_img_list);
                // Clears the tags inflated by an earlier bind of this reused row; without this
                // call, pictures from other orders would pile up.
                layout.removeAllViews();
                View drugTag;
                RoundedImageView img;
                for (int i = 0; i < drugList.size(); i++) {
                    // Inflates through the context cast to BaseActivity, so this adapter must be
                    // built with a BaseActivity context, or the cast throws.
                    drugTag = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.drug_tag_layout, layout, false);
                    img = drugTag.findViewById(R.id.drug_img);
                    ImageUtils.loadImageSimple(context, img, drugList.get(i).cover);
                    // A picture tap reports the picture's view id together with the whole order,
                    // not with the single drug that was tapped.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(v.getId(), record);
                            }
                        }
                    });
                    layout.addView(drugTag);
                }
            } else {
                vh.setViewVisibility(R.id.drug_img_list, View.GONE);
                vh.setViewVisibility(R.id.drug_single_layout, View.GONE);
                vh.setViewVisibility(R.id.drug_single_name, View.GONE);
            }
        } else {
            vh.setViewVisibility(R.id.drug_img_list, View.GONE);
            vh.setViewVisibility(R.id.drug_single_layout, View.GONE);
            vh.setViewVisibility(R.id.drug_single_name, View.GONE);
        }
        //金额与药品种数
        vh.setViewText(R.id.amount, "¥" + priceFormat.format(record.amount / 100.0));
        // Shows the stored num field, not drugList.size(); ManagementFragment.showDetail keeps the
        // two equal when it refreshes a record.
        vh.setViewText(R.id.category, "共" + record.num + "种");

        vh.setViewText(R.id.time, record.created);
        // A tap on the row reports the item_layout id with the order and is ignored when no
        // listener has been set.
        vh.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v.getId(), record);
                }
            }
        });

    }

}

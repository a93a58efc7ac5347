/*
 * Binds each medicine of an application into a list row: cover image with a default placeholder,
 * name, unit, producer, price per sale unit, and requested quantity. Rows come from the items held
 * by the base adapter, which is built from the list the activity passes in. Every text field is
 * either filled or set to blank. This matters because RecyclerView reuses row views, and a field
 * left alone would keep text from an earlier row.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.medicine.MedicineDrug;
import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MedicineListAdapter extends BaseRecyclerViewWithHeadFootAdapter<MedicineDrug> {

    private Context appContext;
    private List<MedicineDrug> medicines = new ArrayList<>();

    MedicineListAdapter(Context context, List<MedicineDrug> datas) {
        // The row layout id is passed to the base adapter, which uses it for every item row.
        super(context, datas, R.layout.medicine_apply_list_item_layout);
        this.appContext = context;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder viewHolder, int position) {
        super.onBindItemViewHolder(viewHolder, position);
        // Position is used directly as an index into items.
        final MedicineDrug medicine = items.get(position);
        if (medicine != null) {
            ImageView medicineCover = viewHolder.getView(R.id.medicine_cover);
            // A missing or empty cover is set to an empty string before loading, and the same
            // default image is passed for both placeholder arguments.
            if (StringUtils.isEmpty(medicine.cover)) {
                medicine.cover = "";
            }
            ImageUtils.loadImageWithPlaceholders(appContext, medicineCover, medicine.cover, -1, -1,
                    R.drawable.global_default_image_1_1, R.drawable.global_default_image_1_1);

            // Each text field is set to blank when its value is empty, so a reused row doesn't
            // show the previous medicine's text.
            if (!StringUtils.isEmpty(medicine.name)) {
                viewHolder.setViewText(R.id.medicine_name, medicine.name);
            } else {
                viewHolder.setViewText(R.id.medicine_name, "");
            }
            // The unit comes from the nested application model, not from the drug itself.
            if (!StringUtils.isEmpty(medicine.medicineDrugApplyModel.unit)) {
                viewHolder.setViewText(R.id.medicine_unit, medicine.medicineDrugApplyModel.unit);
            } else {
                viewHolder.setViewText(R.id.medicine_unit, "");
            }
            if (!StringUtils.isEmpty(medicine.producer)) {
                viewHolder.setViewText(R.id.medicine_company_name, medicine.producer);
            } else {
                viewHolder.setViewText(R.id.medicine_company_name, "");
            }
            // Price and sale unit are shown or cleared together, decided by price alone; the sale
            // unit gets a leading slash.
            if (medicine.price != null) {
                viewHolder.setViewText(R.id.medicine_price, "￥"+StringUtils.formatMoneyRounded(medicine.price));
                viewHolder.setViewText(R.id.medicine_saleUnit, "/"+medicine.saleUnit);
            } else {
                viewHolder.setViewText(R.id.medicine_price, "");
                viewHolder.setViewText(R.id.medicine_saleUnit, "");
            }
            // Quantity reads as 数量： followed by the number and the sale unit, e.g. num 2 with
            // saleUnit 盒 gives 数量：2盒; an empty sale unit leaves just 数量：2.
            if (medicine.medicineDrugApplyModel.num != null) {
                String unit = "";
                if (!StringUtils.isEmpty(medicine.saleUnit)) {
                    unit = medicine.saleUnit;
                }
                viewHolder.setViewText(R.id.medicine_number, "数量："+medicine.medicineDrugApplyModel.num.toString()+unit);
            } else {
                viewHolder.setViewText(R.id.medicine_number, "");
            }
        }

        // The listener is attached on every bind, including when the item is null.
        viewHolder.setViewOnClickListener(R.id.item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Replaces the contents of this adapter's own medicines list with the given entries.
     */
    public void setData(List<MedicineDrug> datas) {
        medicines.clear();
        medicines.addAll(datas);
    }
}

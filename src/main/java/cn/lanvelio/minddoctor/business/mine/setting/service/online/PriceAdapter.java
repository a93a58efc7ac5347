/*
 * Shows one editable row per service price item and writes edits straight back into those items,
 * which the owning screen later validates and submits. Price and tag fields update the item
 * through text watchers as the user types, the duration is chosen from a picker built from the
 * time step, and delete taps are forwarded to the item click listener. setTimeStep and setActivity
 * must be called before a duration is picked, since the picker list uses the step and hiding the
 * keyboard uses the activity.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.view.picker.OptionsPickerView;

import model.ServicePriceItem;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseRecyclerViewWithHeadFootAdapter<ServicePriceItem> {

    private int pendingPosition;
    /**
     * Minute step for the picker; -1 until setTimeStep is called.
     */
    private int timeStep;
    private BaseActivity activity;
    public PriceAdapter(Context context, List<ServicePriceItem> itemList) {
        super(context, itemList, R.layout.service_price_item_layout);
        pendingPosition = -1;
        timeStep = -1;
    }

    @Override
    public void onBindItemViewHolder(CommentViewHolder holder, int position) {
        final ServicePriceItem item = items.get(position);

        // Text typed but not yet submitted is shown as it is; otherwise the price in cents is
        // formatted, so 1200 shows "12" and 1250 shows "12.5".
        if (!StringUtils.isEmpty(item.priceTemp)) {
            holder.setViewText(R.id.price_text, item.priceTemp);
        } else {
            if (item.price % 100 == 0) {
                holder.setViewText(R.id.price_text, "" + item.price / 100);
            } else {
                holder.setViewText(R.id.price_text, "" + item.price / 100.0);
            }
        }
        holder.setViewText(R.id.minutes_text, item.time + "");
        // The holder is kept out of recycling, so each row's fields, which gain a watcher on every
        // bind, are not reused for another item.
        holder.setIsRecyclable(false);
        EditText et_service_price = holder.getView(R.id.price_text);
        et_service_price.addTextChangedListener(new PriceTextWatcher(item, position));

        //设置标签
        EditText tag_et = holder.getView(R.id.tag_edit_text);
        // The tag watcher is attached before the text is set, so setting the text writes the first
        // tag back into item.tag and leaves at most one entry.
        tag_et.addTextChangedListener(new TagTextWatcher(item, position));
        if (item.tag != null && item.tag.size() > 0) {
            holder.setViewText(R.id.tag_edit_text, item.tag.get(0));
        } else {
            holder.setViewText(R.id.tag_edit_text, "");
        }
        //设置时长
        holder.setViewOnClickListener(R.id.minutes_text_click_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList = new ArrayList<String>();
                // Lists multiples of timeStep up to and including the first one at or above 200:
                // step 30 gives 30 to 180 and then 210, and step 50 gives 50 to 200. The step must
                // be positive.
                for (int i = 1; timeStep * i <= 200; ) {
                    arrayList.add(String.valueOf(timeStep * i));
                    i++;

                    if ((timeStep * i == 200) || (timeStep * i > 200 && timeStep * i < timeStep + 200)) {
                        arrayList.add(String.valueOf(i * timeStep));
                        break;
                    }
                }
                OptionsPickerView pvOptions = new OptionsPickerView.OptionsPickerBuilder(context,
                        R.layout.picker_type_one,
                        new OptionsPickerView.OnOptionsSubmitListener() {
                            @Override
                            public void onOptionsSubmit(String result) {
                                // The picked string is one of the listed multiples, so it parses
                                // as an int; the row shows it at once without a rebind.
                                item.time = Integer.parseInt(result);
                                holder.setViewText(R.id.minutes_text, result);
                            }
                        }).buildStringList(8, arrayList);
                // Requires setActivity to have been called before this tap.
                View current = activity.getCurrentFocus();
                if (current != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
                }

                pvOptions.setSelectedOptions(0);
                pendingPosition = position;
                pvOptions.show();
            }
        });
        //删除该项
        holder.setViewOnClickListener(R.id.item_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the item is left to the listener; the adapter only redraws afterwards.
                if (itemClickPositionListener != null && itemClickPositionListener != null) {
                    itemClickPositionListener.onItemClickPosition(R.id.item_delete, item, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    void setTimeStep(Integer timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * Stores the raw price text in priceTemp on each change, or "" when the field is empty;
     * conversion to cents waits until submit.
     */
    class PriceTextWatcher implements TextWatcher {
        private ServicePriceItem item;
        public PriceTextWatcher(ServicePriceItem item, int pos) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!StringUtils.isEmpty(s.toString())) {
               item.priceTemp = s.toString();
            } else {
                item.priceTemp = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * After each edit, replaces item.tag with the single current text, or empties it when the
     * field is cleared; a null tag list is created first.
     */
    class TagTextWatcher implements TextWatcher {
        private ServicePriceItem item;
        public TagTextWatcher(ServicePriceItem item, int pos) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (item.tag == null) {
                item.tag = new ArrayList<String>();
            }
            item.tag.clear();
            if (!StringUtils.isEmpty(s.toString())) {
                item.tag.add(s.toString());
            }
        }
    }
}

/*
 * Builds a price filter that shows a single-choice list of FindDoctorPriceOption tags beside a
 * DoubleSlideSeekBar, with an OK button that sends both to OnConfirmListener. The two inputs
 * cancel each other: tapping a tag resets the seek bar, and releasing the seek bar clears any
 * selected tag. setData refills the list in place because PriceTagAdapter was given that same list
 * object.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPriceOption;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PriceScreenView extends LinearLayout implements TagFlowLayout.OnTagClickListener {

    private Context context;

    private List<FindDoctorPriceOption> prices = new ArrayList<>();

    private TextView okButton;

    private TagFlowLayout tagLayout;

    private PriceTagAdapter adapter;

    private OnConfirmListener listener;

    /**
     * Position in prices of the selected tag; -1 when none is chosen or when the seek bar was
     * released last.
     */
    private int selectedPriceIndex = -1;

    private DoubleSlideSeekBar priceSeekBar;

    public PriceScreenView(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (prices != null && prices.size() > 0) {
            if (prices.get(position).isSelected) {
                prices.get(position).isSelected = false;
                selectedPriceIndex = -1;
            } else {
                prices.get(position).isSelected = true;
                if (selectedPriceIndex != -1) {
                    prices.get(selectedPriceIndex).isSelected = false;
                }
                selectedPriceIndex = position;
            }
            adapter.notifyDataChanged();
            priceSeekBar.reset();
        }
        return false;
    }

    /**
     * Passes straight to the seek bar; OK reads getSmallRange and getBigRange, which
     * setPriceRanges sets.
     */
    public void setPriceValues(int startValue, int endValue) {
        priceSeekBar.setSmallValue(startValue);
        priceSeekBar.setBigValue(endValue);
    }

    public void setPriceRanges(float startRange, float endRange) {
        priceSeekBar.setSmallRange(startRange);
        priceSeekBar.setBigRange(endRange);
    }

    public interface OnConfirmListener {
        void onConfirm(int index, int startValue, int endValue);
    }

    public void onDataReset() {
    }

    public void onDataChanged() {
    }

    public void setOnButtonClickListener(OnConfirmListener onButtonClickListener) {
        this.listener = onButtonClickListener;
    }

    /**
     * Takes the first item that arrives already flagged as the selection; items flagged later in
     * the list keep their flag but are not tracked.
     */
    public void setData(List<FindDoctorPriceOption> prices) {
        this.prices.clear();
        this.prices.addAll(prices);
        selectedPriceIndex = -1;
        for (int i = 0; i < this.prices.size(); i++) {
            if (this.prices.get(i).isSelected) {
                selectedPriceIndex = i;
                break;
            }
        }
        adapter.notifyDataChanged();
    }

    public PriceScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PriceScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_price_view, this, true);
        tagLayout = view.findViewById(R.id.grid);
        adapter = new PriceTagAdapter(prices);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(this);
        okButton = view.findViewById(R.id.ok_button_price);
        // Sends the tag index with both seek bar readings; the int casts drop the fraction, so
        // 199.9 is sent as 199.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm(selectedPriceIndex, (int) priceSeekBar.getSmallRange(),
                            (int) priceSeekBar.getBigRange());
            }
        });

        priceSeekBar = view.findViewById(R.id.doubleslide_withoutrule);
        // Unselects any tag when the seek bar is released, so a confirm after sliding sends index
        // -1.
        priceSeekBar.setOnActionUpListener(new DoubleSlideSeekBar.OnActionUpListener() {
            @Override
            public void onActionUp(int smallValue, int bigValue) {
                if (selectedPriceIndex != -1) {
                    prices.get(selectedPriceIndex).isSelected = false;
                }
                selectedPriceIndex = -1;
                adapter.notifyDataChanged();
            }
        });
    }
}

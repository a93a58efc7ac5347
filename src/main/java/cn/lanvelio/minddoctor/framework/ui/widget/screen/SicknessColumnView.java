/*
 * Builds a multi-choice filter of Sickness tags with reset and OK buttons. Each tag tap flips that
 * item's isSelected flag, with no limit on how many are chosen, and reset clears every flag. OK
 * hands the whole list, chosen and unchosen, to OnConfirmListener, which must read isSelected
 * itself. setData refills the list in place so SicknessTagAdapter keeps the same list object.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SicknessColumnView extends LinearLayout implements TagFlowLayout.OnTagClickListener {

    /**
     * Holds the caller's Sickness objects, so flag changes made here show up in them.
     */
    private ArrayList<Sickness> sicknesses = new ArrayList<>();

    private Context context;

    private TextView resetButton;

    private TextView okButton;

    private TagFlowLayout tagLayout;

    private SicknessTagAdapter adapter;

    private OnConfirmListener listener;

    public SicknessColumnView(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if(sicknesses != null && sicknesses.size() > 0) {
            if (sicknesses.get(position).isSelected) {
                sicknesses.get(position).isSelected = false;
            } else {
                sicknesses.get(position).isSelected = true;
            }
            adapter.notifyDataChanged();
        }
        return false;
    }

    public interface OnConfirmListener {
        void onConfirm(ArrayList<Sickness> sicknesses);
    }
    public void setOnButtonClickListener(OnConfirmListener onButtonClickListener) {
        this.listener = onButtonClickListener;
    }

    public SicknessColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Every constructor ends here. The adapter is built on the sicknesses list before the buttons
     * are wired, so setData can notify it at any time afterwards.
     */
    public SicknessColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_disease_view, this, true);
        tagLayout = view.findViewById(R.id.grid);
        adapter = new SicknessTagAdapter(sicknesses);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(this);
        resetButton = view.findViewById(R.id.reset_button_disease);
        okButton = view.findViewById(R.id.ok_button_disease);

        // Reset clears the flags without calling the listener.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Sickness sickness : sicknesses) {
                    if (sickness.isSelected) {
                        sickness.isSelected = false;
                    }
                }
                adapter.notifyDataChanged();
            }
        });

        // The listener receives this view's own list, not a copy, so later taps or a reset change
        // what it holds.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm(sicknesses);
            }
        });
    }

    public void onDataReset() {
    }

    public void onDataChanged() {
    }

    public void setData(List<Sickness> data) {
        sicknesses.clear();
        sicknesses.addAll(data);
        adapter.notifyDataChanged();
    }

}

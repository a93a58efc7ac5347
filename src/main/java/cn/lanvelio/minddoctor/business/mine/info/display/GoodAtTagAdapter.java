/*
 * Turns each GoodAtCrowdItem into a rounded TextView tag for a FlowLayout. It colours each tag
 * from the item's isGoodAtCrowd flag, so crowd tags and field tags stay apart even though they
 * share one mixed list.
 */
package cn.lanvelio.minddoctor.business.mine.info.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.GoodAtCrowdItem;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagAdapter;

import java.util.List;

/**
 * 擅长领域/擅长人群标签对应的Adapter
 */
public class GoodAtTagAdapter extends TagAdapter<GoodAtCrowdItem> {

    /**
     * Used only to resolve text colours; the inflater takes its context from the FlowLayout
     * instead.
     */
    private Context context;

    public GoodAtTagAdapter(List<GoodAtCrowdItem> goodAtMixList, Context context) {
        super(goodAtMixList);
        this.context=context;
    }

    @Override
    public View getView(FlowLayout tagFlowLayout, int position, GoodAtCrowdItem goodAtMixModel) {
        // Inflated with attachToRoot false so the FlowLayout adds the returned view itself; a new
        // view is built on every call and none is reused.
        TextView tv = (TextView) LayoutInflater.from(tagFlowLayout.getContext()).inflate(
                R.layout.personal_goodat_tag_textview, tagFlowLayout, false);
        //擅长人群/擅长领域 需要不同的背景色表示
        if(goodAtMixModel.isGoodAtCrowd){
            tv.setBackgroundResource(R.drawable.cornor_solid_eff8e9);
            tv.setTextColor(ContextCompat.getColor(context,R.color.color_5fa056));
        }else{
            tv.setBackgroundResource(R.drawable.cornor_solid_ffffff);
            tv.setTextColor(ContextCompat.getColor(context,R.color.color_313450));
        }
        tv.setText(goodAtMixModel.goodatName);
        return tv;
    }

    @Override
    public boolean setSelected(int position, GoodAtCrowdItem goodAtMixModel) {
        // Adds no behaviour of its own; the base class decides the result.
        return super.setSelected(position, goodAtMixModel);
    }
}

/*
 * Shows a two-level channel picker built from the list in "data_list" and returns the pick to the
 * caller. The top-level models sit in channels and carry the isSelected flag the left list shows.
 * children holds the sub-channels of whichever item select marked last. Taps on either side end in
 * choose, the only path that sets a result; closing returns none.
 */
package cn.lanvelio.minddoctor.business.appointment.patient.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.appointment.patient.channel.left.ChannelLeftAdapter;
import cn.lanvelio.minddoctor.business.appointment.patient.channel.right.ChannelRightAdapter;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelItem;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐渠道选择：左侧一级渠道（"data_list"），右侧所选渠道的下级渠道。选中的渠道以 "channel"（编码）
 * 与 "channelName"（名称）随 RESULT_OK 返回；没有下级的一级渠道本身即可选。
 */
public class ChannelListMainActivity extends BaseActivity {
    /**
     * Filled from the intent extra; stays empty when the extra is missing.
     */
    private List<PatientChannelModel> channels = new ArrayList<>();
    /**
     * Refilled in place by select and never reassigned.
     */
    private List<PatientChannelItem> children = new ArrayList<>();
    private ChannelLeftAdapter leftAdapter;
    private ChannelRightAdapter rightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_main_layout);
        List<PatientChannelModel> list = getIntent().getParcelableArrayListExtra("data_list");
        if (list != null) {
            channels.addAll(list);
        }
        LYRecyclerView leftList = (LYRecyclerView) findViewById(R.id.left_list);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new ChannelLeftAdapter(this, channels);
        leftList.setAdapter2(leftAdapter);
        LYRecyclerView rightList = (LYRecyclerView) findViewById(R.id.right_list);
        rightList.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new ChannelRightAdapter(this, children);
        rightList.setAdapter2(rightAdapter);

        leftAdapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<PatientChannelModel>() {
            @Override
            public void onItemClickPosition(int viewId, PatientChannelModel model, int position) {
                // A top-level channel whose child is null or empty is itself the answer; otherwise
                // the tap only switches the right list.
                if (model.child == null || model.child.isEmpty()) {
                    choose(model.id, model.content);
                } else {
                    select(position);
                }
            }
        });
        rightAdapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<PatientChannelItem>() {
            @Override
            public void onItemClickPosition(int viewId, PatientChannelItem item, int position) {
                choose(item.id, item.content);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens with the first channel selected so the right list is filled; this is skipped on an
        // empty list, where select(0) would index out of range.
        if (!channels.isEmpty()) {
            select(0);
        }
    }

    /** 左侧选中一项，右侧换成它的下级渠道 */
    private void select(int position) {
        // Exactly one item ends up flagged, so the left list highlights only position.
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).isSelected = i == position;
        }
        children.clear();
        // A channel with a null child leaves the right list empty.
        if (channels.get(position).child != null) {
            children.addAll(channels.get(position).child);
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the channel code and display name together, then closes.
     */
    private void choose(String code, String name) {
        Intent intent = new Intent();
        intent.putExtra("channel", code);
        intent.putExtra("channelName", name);
        setResult(RESULT_OK, intent);
        finish();
    }
}

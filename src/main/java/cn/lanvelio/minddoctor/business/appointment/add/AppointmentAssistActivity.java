package cn.lanvelio.minddoctor.business.appointment.add;

import android.os.Bundle;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

/**
 * 新建预约（代预约）页：由预约日历带入机构（"data"）。新增用户后经 CLEAR_TOP 回到这里。
 */
public class AppointmentAssistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_assist_layout);
        OrganizationListItem organization = getIntent().getParcelableExtra("data");
        if (organization != null) {
            ((TextView) findViewById(R.id.org_name)).setText(organization.name);
        }
    }
}

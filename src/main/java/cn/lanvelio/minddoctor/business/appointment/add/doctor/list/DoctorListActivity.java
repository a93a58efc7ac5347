/*
 * Shows a close button and, on first creation only, adds a DoctorListFragment to R.id.container;
 * the close button just finishes the activity.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import android.os.Bundle;
import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

/**
 * 选择医师：承载 DoctorListFragment，列出机构 "data" 的全部医师（医生类型不限）。
 * 选中的医师由该页面以 "expert" 随 RESULT_OK 返回给打开者。
 */
public class DoctorListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list_activity_layout);
        // 系统重建本页时，列表由保存的状态恢复，不再添加
        if (savedInstanceState == null) {
            // The fragment gets an empty string and the long extra "data", or -1 when the intent
            // carries no such extra.
            DoctorListFragment fragment = new DoctorListFragment("", getIntent().getLongExtra("data", -1L));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Single-field editor: prefills the name from the launching intent and returns the trimmed text to
 * the caller when save is tapped.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.name;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

/**
 * 姓名填写：带入 "fill_name_text" 的当前姓名，保存时以 "data" 回传（RESULT_OK）。
 */
public class NameSetActivity extends BaseActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_set_layout);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        String name = getIntent().getStringExtra("fill_name_text");
        // Without the extra the field stays blank; with it, the cursor is placed at the end of the
        // text.
        if (name != null) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
        findViewById(R.id.save_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Trimmed before returning, e.g. " abc " comes back as "abc"; an all-blank entry
                // returns an empty string.
                data.putExtra("data", nameEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

// Stand-in for MultiImageSelector's MultiImageSelectorActivity (me.nereo.multi_image_selector, not
// served by any registry): lists the image files under the shared DCIM and Pictures folders (each row
// names its file under the shared storage, e.g. DCIM/IMG_1.jpg), lets the
// user tick up to "max_select_count" of them and returns their paths under "select_result". With no
// images it returns RESULT_CANCELED and an empty list at once. No camera entry.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (images.isEmpty()) {
            finishWith(RESULT_CANCELED, new ArrayList<String>());
            return;
        }
        // Only the count extra is read here. The library's own activity also takes extras for
        // single or multiple choice, for a camera entry and for already selected paths, and this
        // stub ignores all of them.
        final int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Going past the limit just unticks the row without a word. The library's picker
                // shows a toast saying the limit has been reached.
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(images.get(i));
                    }
                }
                finishWith(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, picked);
            }
        });
        root.addView(done);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
                images.add(file.getAbsolutePath());
                labels.add(file.getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1));
            }
        }
    }

    private void finishWith(int resultCode, ArrayList<String> picked) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, picked);
        setResult(resultCode, data);
        finish();
    }
}

/*
 * Lets the user choose one hospital department from a server list, or type a custom name by
 * picking the last row, and saves the choice to the profile. onRealResume fetches the list while
 * it is empty. onDepartmentsLoaded fills the list, applies any department given earlier through
 * setSelectedDepartment, and installs the tap handler. selectedId, selectedName, selectedIndex and
 * hasSelection hold the current choice. Confirming sends that choice through
 * ProfileUpdateCallback, whose onProfileUpdated reply writes it back into the list and calls the
 * listener.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.department;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptGroup;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentFragment extends BaseFragment implements DepartmentView, View.OnClickListener, InfoCallback {
    private static final String TAG = "PostFragment";
    /**
     * Cap on the custom department name, enforced both by a length filter and by the text watcher.
     */
    private static final int MAX_NAME_LENGTH = 10;
    public DepartmentListener listener;
    private ListView listView;
    private DepartmentAdapter adapter;
    private DepartmentRequest request;

    private EditText otherEditText;
    /**
     * True when the last row, the free-text entry, is the current choice.
     */
    private boolean otherSelected = false;
    private List<FindDoctorDeptGroup> departments = new ArrayList<>();
    private boolean hasSelection = false;
    /**
     * Index in departments of the current choice. It starts at 0 before anything is chosen.
     */
    private int selectedIndex;
    private FindDoctorDeptGroup selectedDepartment = new FindDoctorDeptGroup();
    private Long selectedId;
    private String selectedName;

    public DepartmentFragment() {
        super(R.layout.info_department_fragment);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDepartmentsLoaded(List<FindDoctorDeptGroup> departmentList) {
        if (departmentList != null) {
            // Copies into the existing list because the adapter holds this same instance. A null
            // list changes nothing and installs no tap handler.
            departments.clear();
            departments.addAll(departmentList);
        } else {
            return;
        }

        refreshSelection();
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the previously chosen row is cleared before the tapped one is
                // marked.
                departments.get(selectedIndex).isSelected = false;
                departments.get(position).isSelected = true;
                selectedIndex = position;
                hasSelection = true;
                // The last row is the custom-entry option. Picking it shows and enables the text
                // field; picking any other row hides the field and empties it. Example: with 8
                // departments, a tap on position 7 enables the field.
                if (departments.size() == position + 1) {
                    otherEditText.setEnabled(true);
                    otherEditText.setVisibility(View.VISIBLE);
                    otherSelected = true;
                } else {
                    otherEditText.setEnabled(false);
                    otherEditText.setVisibility(View.GONE);
                    otherEditText.setText("");
                    otherSelected = false;
                }
                selectedId = departments.get(position).id;
                selectedName = departments.get(position).name;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRealResume() {
        // Fetches only while nothing is loaded, so returning to the page keeps the loaded list and
        // its flags.
        if (departments == null || departments.size() <= 0) {
            request = new DepartmentRequest("refresh", this);
            request.initData();
        }
    }

    /**
     * Clears all flags and re-marks the row whose id equals selectedId, restoring selectedIndex
     * and hasSelection. An id of -1 marks the custom entry, whose saved name is put back into the
     * text field.
     */
    public void refreshSelection() {
        if (null != selectedDepartment && departments.size() > 0) {
            //先判断是不是其他
            for (int i = 0; i < departments.size(); i++) {
                departments.get(i).isSelected = false;
                if (departments.get(i).id.equals(selectedId)) {
                    departments.get(i).isSelected = true;
                    selectedIndex = i;
                    hasSelection = true;

                    if (selectedId == -1) {
                        otherSelected = true;
                        otherEditText.setEnabled(true);
                        otherEditText.setVisibility(View.VISIBLE);
                        otherEditText.setText(selectedName);
                    } else {
                        otherEditText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Can run before or after the list loads. If it runs before, refreshSelection finds no rows,
     * and onDepartmentsLoaded applies the choice later.
     */
    public void setSelectedDepartment(FindDoctorDeptGroup departmentModel) {
        this.selectedDepartment = departmentModel;
        this.selectedId = departmentModel.id;
        this.selectedName = departmentModel.name;
        refreshSelection();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
        // chineseFilter may drop the inserted text; the length filter then keeps the field within
        // MAX_NAME_LENGTH characters.
        otherEditText.setFilters(new InputFilter[] { chineseFilter,
                new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        otherEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text to its first MAX_NAME_LENGTH characters and moves the cursor to
                // the end. The setText call fires this watcher again, but the length is then
                // within the cap, so it stops.
                if (s.length() > MAX_NAME_LENGTH){
                    otherEditText.setText(s.subSequence(0, MAX_NAME_LENGTH));
                    otherEditText.setSelection(MAX_NAME_LENGTH);
                }
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) viewHelper.getView(R.id.list);
        adapter = new DepartmentAdapter(getActivity(), departments);
        listView.setAdapter(adapter);

        GradientDrawable myGrad = DrawableUtil.createRoundRectDrawable(
                DeviceUtils.dp2px(getActivity(), 30),
                ContextCompat.getColor(getActivity(), R.color.color_f6f6f6));
        otherEditText = (EditText) viewHelper.getView(R.id.other_department);
        otherEditText.setBackground(myGrad);
    }

    @Override
    public void onProfileUpdated() {
        if (listener != null) {
            // Writes the confirmed id and name into the chosen row, so the listener receives the
            // saved values together with the typed custom text.
            departments.get(selectedIndex).id = selectedId;
            departments.get(selectedIndex).name = selectedName;
            listener.onConfirm(departments.get(selectedIndex), otherEditText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.ok_text:
                // A custom entry needs non-empty text, which is sent in place of the row name; a
                // normal row sends its own name. With nothing selected, a toast asks the user to
                // choose.
                if (hasSelection) {
                    if (otherSelected) {
                        if (otherEditText.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "请填写您的科室", Toast.LENGTH_SHORT).show();
                        } else {
                            ProfileUpdateCallback.updateHospitalDept(selectedId,
                                    otherEditText.getText().toString(), this);
                        }
                    } else {
                        ProfileUpdateCallback.updateHospitalDept(selectedId,
                                selectedName, this);
                    }
                } else {
                    Toast.makeText(getContext(), "请选择科室", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void setListener(DepartmentListener departmentListener) {
        this.listener = departmentListener;
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    protected String getPageKey() {
        return TAG;
    }

    public interface DepartmentListener {
        void onCancel();

        void onConfirm(FindDoctorDeptGroup department, String other);
    }

    /**
     * Accepts an inserted chunk only if every character is an ideograph in the given range, a
     * Latin letter or a dot; otherwise the whole chunk is replaced by nothing. A deletion has an
     * empty source, and the empty replacement still lets it through.
     */
    private InputFilter chineseFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            if(source.toString().matches("[\u4E00-\u9FA5a-zA-Z.]+")){
                return null;
            }
            return "";
        }
    };

}

/*
 * Shows two linked ListView columns of FindDoctorDeptAlt rows, with reset and OK buttons. It
 * tracks the chosen id in each column and the name of the second-column choice. Callers give data
 * with setSingleRowData and setDoubleRowData, set a RowListener, then call layoutColumns (or
 * initSingleRow and initDoubleRow) to build the adapters from those fields. Row taps update the
 * fields and adapters and are passed to the RowListener, and OK hands both ids and the name to the
 * OnButtonClickListener.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;

import java.util.List;

public class CascadeColumnView extends LinearLayout {

    private ListView singleListView;
    private ListView doubleListView;

    /**
     * Selected id per column, where -1 means no choice; each value goes to its adapter when the
     * adapter is built and is sent out unchanged by OK.
     */
    private int singleSelectedId = -1;
    private int doubleSelectedId = -1;

    private List<FindDoctorDeptAlt> singleRowList = null; // 第一列数据
    private List<FindDoctorDeptAlt> doubleRowList = null; // 第二列数据

    private SingleRowAdapter singleAdapter;
    private SecondRowAdapter doubleAdapter;

    private Context context;

    private TextView resetButton;

    private TextView okButton;

    private OnButtonClickListener buttonListener;

    private ScreenListeners.RowListener rowListener;

    /**
     * Set only by a second-column tap or by reset, so onConfirm can receive null if neither has
     * happened.
     */
    private String selectedName;

    public CascadeColumnView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CascadeColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Every constructor ends here. No adapter exists yet, so the reset handler's doubleAdapter
     * call needs initDoubleRow to have run before reset is tapped.
     */
    public CascadeColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_column_view, this, true);
        singleListView = view.findViewById(R.id.lvSingleRow);
        doubleListView = view.findViewById(R.id.lvDoubleRow);
        resetButton = view.findViewById(R.id.reset_button_column);
        okButton = view.findViewById(R.id.ok_button_column);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first; afterwards only the second-column selection and name
                // are cleared, and the first-column id is kept.
                if (buttonListener != null)
                    buttonListener.onReset();
                // 清除选中状态
                doubleSelectedId = -1;
                selectedName = "";
                doubleAdapter.setSelectedId(-1);
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonListener != null)
                    buttonListener.onConfirm(singleSelectedId, doubleSelectedId, selectedName);
            }
        });
    }

    /**
     * Builds the adapter from the current singleRowList and singleSelectedId, so setSingleRowData
     * must come first. A tap is passed to rowListener without a null check, so setRowListener must
     * also come first.
     */
    public CascadeColumnView initSingleRow() {
        singleAdapter = new SingleRowAdapter(context, singleRowList, singleSelectedId);
        singleListView.setAdapter(singleAdapter);
        singleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindDoctorDeptAlt currentProvince = singleRowList.get(position);
                singleAdapter.setSelectedId(currentProvince.id);
                singleAdapter.notifyDataSetChanged();
                singleSelectedId = currentProvince.id;
                rowListener.onSingleSelected(currentProvince);
            }
        });
        return this;
    }

    /**
     * The cast requires the second ListView's parent in dropdown_column_view to be a
     * RelativeLayout.
     */
    public void layoutColumns() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) doubleListView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        doubleListView.setLayoutParams(layoutParams);
        initSingleRow();
        initDoubleRow(singleSelectedId);
    }

    /**
     * A tap stores the row's id and name, which OK later sends, before rowListener is told.
     */
    public CascadeColumnView initDoubleRow(int provinceId) {
        doubleAdapter = new SecondRowAdapter(context, doubleRowList,  doubleSelectedId);
        doubleListView.setAdapter(doubleAdapter);
        doubleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindDoctorDeptAlt currentCity = doubleRowList.get(position);
                doubleAdapter.setSelectedId(currentCity.id);
                doubleSelectedId = currentCity.id;
                selectedName = currentCity.name;
                doubleAdapter.notifyDataSetChanged();
                rowListener.onDoubleSelected(currentCity);
            }
        });
        return this;
    }

    /**
     * Only stores the values; the column shows them once initDoubleRow or layoutColumns builds the
     * adapter. The tap handler reads doubleRowList directly, so this list must match what the
     * adapter shows.
     */
    public CascadeColumnView setDoubleRowData(List<FindDoctorDeptAlt> data, int selectedId) {
        doubleRowList = data;
        doubleSelectedId = selectedId;
        return this;
    }

    public CascadeColumnView setSingleRowData(List<FindDoctorDeptAlt> data, int selectedId) {
        singleRowList = data;
        singleSelectedId = selectedId;
        return this;
    }

    /**
     * Needs the adapter built by initDoubleRow; setSelectedProvince below needs initSingleRow in
     * the same way.
     */
    public void setSelectedCity(int selectedCityCode) {
        doubleSelectedId = selectedCityCode;
        doubleAdapter.setSelectedId(selectedCityCode);
        doubleAdapter.notifyDataSetChanged();
    }

    public void setSelectedProvince(int selectedProvinceCode) {
        singleSelectedId = selectedProvinceCode;
        singleAdapter.setSelectedId(selectedProvinceCode);
        singleAdapter.notifyDataSetChanged();
    }

    public CascadeColumnView setRowListener(ScreenListeners.RowListener doubleRow) {
        rowListener = doubleRow;
        return this;
    }

    public void showDoubleRow() {
        doubleListView.setVisibility(VISIBLE);
    }

    /**
     * onConfirm receives the first-column id, the second-column id (either may be -1) and the
     * second-column name.
     */
    public interface OnButtonClickListener {

        void onReset();

        void onConfirm(int singleOptionId, int doubleOptionId, String doublePN);

    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.buttonListener = onButtonClickListener;
    }

    public void notifySingleRowChanged() {
        singleAdapter.notifyDataSetChanged();
    }

    public void notifyDoubleRowChanged() {
        doubleAdapter.notifyDataSetChanged();
    }
}

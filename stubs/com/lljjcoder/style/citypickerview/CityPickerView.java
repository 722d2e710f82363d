// Stand-in for the CityPickerView library's three-level picker (com.lljjcoder, not served on Maven
// Central): showCityPicker() opens a bottom Dialog with three side-by-side ListViews (province, city,
// district) over the bundled CityData, starting at the config's default names (else the first entry);
// picking a province or city refreshes the columns to its right. "确定" reports the selection to
// onSelected; "取消", Back or a tap outside report onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which shows scrolling wheels in a PopupWindow, this stub lists
 * names in a Dialog. The province, city and district indices are shared by the column tap
 * handlers, refresh() and confirm(). A tap in one column resets the indices to its right to 0, so
 * refresh() never reads past the end of a shorter list.
 */
public class CityPickerView {
    private static final int ACCENT = Color.rgb(0x1E, 0x88, 0xE5);

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private Dialog dialog;

    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    private Column provinceColumn;
    private Column cityColumn;
    private Column districtColumn;

    public CityPickerView() {
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (context == null) {
            throw new IllegalStateException("CityPickerView.init(Context) was not called");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        selectDefaults();
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void selectDefaults() {
        List<CityData.Province> provinces = CityData.provinces();
        provinceIndex = indexOfProvince(provinces, config.getDefaultProvinceName());
        List<CityData.City> cities = provinces.get(provinceIndex).cities;
        cityIndex = indexOfCity(cities, config.getDefaultCityName());
        districtIndex = cities.isEmpty() ? 0 : indexOfDistrict(cities.get(cityIndex).districts, config.getDefaultDistrict());
    }

    private static int indexOfProvince(List<CityData.Province> list, String name) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).bean.getName().equals(name)) return i;
        return 0;
    }

    private static int indexOfCity(List<CityData.City> list, String name) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).bean.getName().equals(name)) return i;
        return 0;
    }

    private static int indexOfDistrict(List<DistrictBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).getName().equals(name)) return i;
        return 0;
    }

    private View buildContent() {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = headerText("取消", Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView title = headerText(config.getTitle(), Color.BLACK);
        TextView confirm = headerText("确定", ACCENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        int pad = (int) (16 * d);
        cancel.setPadding(pad, 0, pad, 0);
        confirm.setPadding(pad, 0, pad, 0);
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        header.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));

        int rowHeight = (int) (40 * d);
        LinearLayout columns = new LinearLayout(context);
        provinceColumn = new Column(rowHeight, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                refresh();
            }
        });
        cityColumn = new Column(rowHeight, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                refresh();
            }
        });
        districtColumn = new Column(rowHeight, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
                refresh();
            }
        });
        int visible = Math.max(3, config.getVisibleItems());
        for (Column c : new Column[]{provinceColumn, cityColumn, districtColumn}) {
            columns.addView(c.list, new LinearLayout.LayoutParams(0, rowHeight * visible, 1f));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
        provinceColumn.list.setSelection(provinceIndex);
        cityColumn.list.setSelection(cityIndex);
        districtColumn.list.setSelection(districtIndex);
        return root;
    }

    private TextView headerText(String text, int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private void refresh() {
        List<CityData.Province> provinces = CityData.provinces();
        List<String> names = new ArrayList<>();
        for (CityData.Province p : provinces) names.add(p.bean.getName());
        provinceColumn.show(names, provinceIndex);

        List<CityData.City> cities = provinces.get(provinceIndex).cities;
        names = new ArrayList<>();
        for (CityData.City c : cities) names.add(c.bean.getName());
        cityColumn.show(names, cityIndex);

        names = new ArrayList<>();
        if (!cities.isEmpty()) {
            for (DistrictBean b : cities.get(cityIndex).districts) names.add(b.getName());
        }
        districtColumn.show(names, districtIndex);
    }

    private void confirm() {
        CityData.Province p = CityData.provinces().get(provinceIndex);
        ProvinceBean province = p.bean;
        CityBean city = null;
        DistrictBean district = null;
        if (cityIndex < p.cities.size()) {
            CityData.City c = p.cities.get(cityIndex);
            city = c.bean;
            if (districtIndex < c.districts.size()) {
                district = c.districts.get(districtIndex);
            }
        }
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }

    /** One column: a ListView of names with the selected row highlighted. */
    private final class Column extends BaseAdapter {
        final ListView list;
        private final int rowHeight;
        private List<String> names = new ArrayList<>();
        private int selected;

        Column(int rowHeight, AdapterView.OnItemClickListener onClick) {
            this.rowHeight = rowHeight;
            list = new ListView(context);
            list.setDivider(null);
            list.setAdapter(this);
            list.setOnItemClickListener(onClick);
        }

        void show(List<String> names, int selected) {
            this.names = names;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setText(names.get(position));
            boolean isSelected = position == selected;
            row.setTextColor(isSelected ? ACCENT : Color.DKGRAY);
            row.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            row.setBackgroundColor(isSelected ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.TRANSPARENT);
            return row;
        }
    }
}

/*
 * Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework.picker, not served): linked
 * wheels of province, city and (unless hidden) county; submit reports the picked entities, the
 * county being null when hidden or when the city has none.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends WheelPicker {
    private ArrayList<Province> provinces;
    private boolean hideCounty = false;
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;
    private WheelView cityView;
    private WheelView countyView;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Selects the entries with these names; a name not found selects the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = indexOf(provinces, province);
        cityIndex = indexOf(getCities(), city);
        countyIndex = indexOf(getCounties(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>(areas.size());
        for (Area area : areas) {
            names.add(area.getName());
        }
        return names;
    }

    private List<City> getCities() {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(provinceIndex).getCities();
    }

    private List<County> getCounties() {
        List<City> cities = getCities();
        return cities.isEmpty() ? new ArrayList<>() : cities.get(cityIndex).getCounties();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView provinceView = createWheelView();
        provinceView.setItems(names(provinces), provinceIndex);
        cityView = createWheelView();
        cityView.setItems(names(getCities()), cityIndex);
        countyView = createWheelView();
        countyView.setItems(names(getCounties()), countyIndex);
        provinceView.setOnItemSelectListener(index -> {
            provinceIndex = index;
            cityIndex = 0;
            countyIndex = 0;
            cityView.setItems(names(getCities()), 0);
            countyView.setItems(names(getCounties()), 0);
        });
        cityView.setOnItemSelectListener(index -> {
            cityIndex = index;
            countyIndex = 0;
            countyView.setItems(names(getCounties()), 0);
        });
        countyView.setOnItemSelectListener(index -> countyIndex = index);
        layout.addView(provinceView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        layout.addView(cityView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (!hideCounty) {
            layout.addView(countyView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(provinceIndex);
        List<City> cities = getCities();
        City city = cities.isEmpty() ? null : cities.get(cityIndex);
        List<County> counties = getCounties();
        County county = hideCounty || counties.isEmpty() ? null : counties.get(countyIndex);
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}

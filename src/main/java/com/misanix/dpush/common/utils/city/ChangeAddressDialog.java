/*
 * Shows a province, city and area picker with three wheels. The constructor first parses the raw
 * XML resource into a province list and two maps, then fills the wheels. Changing the province
 * refills the city wheel and, through showCities, the area wheel, and changing the city refills
 * only the area wheel. The confirm button passes the three centered names to the listener, if one
 * is set, and then closes.
 */
package com.misanix.dpush.common.utils.city;

import android.app.Dialog;
import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.misanix.dpush.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区三级滚轮选择对话框，数据来自 res/raw/provice4.xml
 */
public class ChangeAddressDialog extends Dialog {
    private final List<String> provinces = new ArrayList<>();
    /**
     * Maps each province name to its city names, in file order.
     */
    private final Map<String, List<String>> cities = new HashMap<>();
    /**
     * Keyed by province and city names joined with no separator, so province "A" with city "B"
     * uses the key "AB".
     */
    private final Map<String, List<String>> areas = new HashMap<>();
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView areaWheel;
    private OnAddressCListener addressListener;

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    public ChangeAddressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheels);
        ((TextView) findViewById(R.id.wheel_title)).setText("选择商圈");
        // Parsing must finish before the adapters are built and before showCities reads the maps
        // at the end of setup.
        readAreas(context);
        provinceWheel = (WheelView) findViewById(R.id.wheel_first);
        cityWheel = (WheelView) findViewById(R.id.wheel_second);
        areaWheel = (WheelView) findViewById(R.id.wheel_third);
        provinceWheel.setAdapter(new ListWheelAdapter(provinces));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showAreas();
            }
        });
        OnWheelClickedListener select = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        };
        provinceWheel.addClickingListener(select);
        cityWheel.addClickingListener(select);
        areaWheel.addClickingListener(select);
        // Setting the province adapter fires no change event, so the city and area wheels are
        // filled here for the first province.
        showCities();

        findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.wheel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressListener != null) {
                    // selected returns null for an empty wheel, such as the area wheel of a city
                    // with no areas.
                    addressListener.onClick(selected(provinceWheel), selected(cityWheel), selected(areaWheel));
                }
                dismiss();
            }
        });
    }

    public void setAddresskListener(OnAddressCListener listener) {
        addressListener = listener;
    }

    private static String selected(WheelView wheel) {
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    private void showCities() {
        // setCurrentItem(0) fires a change, and so a refresh of the areas, only when the city
        // index was not already 0, so showAreas is also called directly to cover every case.
        cityWheel.setAdapter(new ListWheelAdapter(cities.get(selected(provinceWheel))));
        cityWheel.setCurrentItem(0);
        showAreas();
    }

    private void showAreas() {
        // The key is built the same way readAreas built it; a city with no Area elements maps to
        // an empty list, which leaves the wheel blank.
        areaWheel.setAdapter(new ListWheelAdapter(areas.get(selected(provinceWheel) + selected(cityWheel))));
        areaWheel.setCurrentItem(0);
    }

    /** Province, City and Area elements, each with its name as first attribute. */
    private void readAreas(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.provice4);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            String province = null;
            String city = null;
            // Only start tags are examined and nesting is not checked, so each City joins the most
            // recent Province and each Area joins the most recent City.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // The first attribute is used whatever its name, and a tag with no attributes
                // gives null.
                String name = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
                if (parser.getName().equals("Province")) {
                    province = name;
                    provinces.add(province);
                    cities.put(province, new ArrayList<String>());
                } else if (parser.getName().equals("City")) {
                    city = name;
                    // A City that appears before any Province finds no list here and ends in the
                    // IllegalStateException below, as does an Area that appears before any City.
                    cities.get(province).add(city);
                    areas.put(province + city, new ArrayList<String>());
                } else if (parser.getName().equals("Area")) {
                    areas.get(province + city).add(name);
                }
            }
            in.close();
        } catch (Exception e) {
            // Any resource or parse failure is rethrown unchecked, so the constructor fails
            // instead of showing empty wheels.
            throw new IllegalStateException("provice4.xml", e);
        }
    }
}

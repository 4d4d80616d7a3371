/*
 * A named entry holding a list of CityBean, each with its own name and a list of area strings,
 * giving three nested levels of choices.
 */
package com.gartatix.ml.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * Supplies name as the text the Android-PickerView library shows for this entry; there is no
     * separate getName.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}

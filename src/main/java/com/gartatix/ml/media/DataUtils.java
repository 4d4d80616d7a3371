/*
 * Null-tolerant helpers for reading list or array items, normalising text values and formatting a
 * price total.
 */
package com.gartatix.ml.media;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DataUtils {
    private static DataUtils instance;
    private final String nullValue = "null";

    public DataUtils(){}

    public static DataUtils getInstance(){
        if(instance == null){
            instance = new DataUtils();
        }
        return instance;
    }

    /**
     * Returns null for a null array or for an index at or past the end; only the upper bound is
     * checked, so the index must not be negative.
     */
    public <T> T getItem(T[] array, int index){
        if(array == null){
            return  null;
        }
        return index < array.length ? array[index] : null;
    }

    public <T> T getItem(List<T> list, int index){
        if(list == null){
            return  null;
        }
        return index < list.size() ? list.get(index) : null;
    }


    /**
     * Null, empty and the literal text "null" all become ""; any other value is returned
     * unchanged.
     */
    public String nullToEmpty(String value){
        if(TextUtils.isEmpty(value)){
            return "";
        }
        if(nullValue.equals(value)){
            return "";
        }
        return value;
    }

    /**
     * Multiplies two decimal strings and formats the product with two decimals: "12.5" and "3"
     * give "37.50". Any parse failure, including a null argument, is caught and yields "0.00".
     */
    public String multiplyToPrice(String price,String number){

        double totalAmount = 0;
        try{
            totalAmount = Double.valueOf(price) * Double.valueOf(number);
        }catch (Exception e){
            e.printStackTrace();
        }

        DecimalFormat df = new DecimalFormat("##0.00");

        return df.format(totalAmount);
    }

}

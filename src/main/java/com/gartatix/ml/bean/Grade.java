/*
 * Holds grade and sum, both as strings, so any numeric use needs parsing first.
 */
package com.gartatix.ml.bean;

public class Grade {
    private String grade;
    private String sum;

    public String getGrade() {
        return grade;
    }

    public String getSum() {
        return sum;
    }
}

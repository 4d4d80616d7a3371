/*
 * Holds the feedback text and contact phone number that FeedbackPresenter.submit sends along with
 * the uploaded image addresses.
 */
package com.briveno.bean;

public class FeedbackBean {
    private String description;
    private String phoneNumber;

    public String getDescription() {
        return description;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

/*
 * Pairs a picture URL (pic) with a target url for one entry.
 */
package com.gartatix.ml.bean;

public class FindBannerBean {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}

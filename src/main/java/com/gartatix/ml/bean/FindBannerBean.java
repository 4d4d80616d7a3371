package com.gartatix.ml.bean;

public class FindBannerBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}

package com.gartatix.ml.bean;

public class VipPowerBean {
}

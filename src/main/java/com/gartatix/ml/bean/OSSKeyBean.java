/*
 * Carries an access key id, access key secret and security token, plus an access URL and a bucket
 * name. All five are strings with getters only, so a set can only be replaced as a whole, never
 * edited in place.
 */
package com.gartatix.ml.bean;

public class OSSKeyBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String accessurl;
    private String bucketname;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getAccessurl() {
        return accessurl;
    }

    public String getBucketname() {
        return bucketname;
    }
}

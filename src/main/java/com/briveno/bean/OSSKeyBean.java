/*
 * A read-only holder of the storage credentials, endpoint, bucket, target directory and access
 * URL. It has no setters and no constructor arguments, so its private fields can only be filled by
 * reflection, e.g. by a JSON parser.
 */
package com.briveno.bean;

/**
 * 对象存储上传配置
 */
public class OSSKeyBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucketName;
    private String dir;
    private String accessUrl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getDir() {
        return dir;
    }

    public String getAccessUrl() {
        return accessUrl;
    }
}

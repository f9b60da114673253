/*
 * Holds an object-storage endpoint and bucket name as plain instance fields.
 */
package com.norlavan.common.utils;

public class OSSClientUtils {

    public String endpoint = "http://oss-cn-beijing.aliyuncs.com";
    public String bucketName = "example-bucket";

}

package com.norlavan.denglin.utils;

//人脸工具类
public class FaceUtils {
}

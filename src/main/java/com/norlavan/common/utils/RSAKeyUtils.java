/*
 * Loads an RSA private key that is stored as a serialized Java object in the app's assets. A
 * static block creates RSA KeyPairGenerator and KeyFactory instances once. loadPrivateKey opens
 * the asset through the application context from AppCommon and deserializes it; if opening,
 * reading or casting fails, it logs the error and returns null.
 */
package com.norlavan.common.utils;

import com.norlavan.common.app.AppCommon;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

import org.apache.commons.io.IOUtils;

public final class RSAKeyUtils {

    public final String keyName;
    public final String keyAlias;

    public static KeyPairGenerator keyPairGenerator;

    public static KeyFactory keyFactory;

    static {
        // If the RSA algorithm is unavailable, the error is only logged and both static fields
        // stay null.
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logDetailed("RSAKeyUtils", e.getMessage());
        }
    }

    public RSAKeyUtils() {
        this.keyName = "";
        this.keyAlias = "";
    }

    /**
     * 从assets中读取序列化的私钥对象
     */
    public static RSAPrivateKey loadPrivateKey(String file) {
        ObjectInputStream bis = null;
        InputStream ips = null;
        try {
            InputStream assetStream = AppCommon.getContext().getResources().
                    getAssets().
                    open(file);
            bis = new ObjectInputStream(assetStream);
            // readObject must yield an RSAPrivateKey; any other class raises ClassCastException,
            // which the catch below turns into a null result.
            RSAPrivateKey prk = (RSAPrivateKey) bis.readObject();
            return prk;
        } catch (Exception e) {
            LogUtils.logDetailed("RSAKeyUtils", e.getMessage());
        } finally {
            // closeQuietly skips null streams and swallows close errors, so a failure before bis
            // is assigned does not throw here.
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(ips);
        }
        return null;
    }

}

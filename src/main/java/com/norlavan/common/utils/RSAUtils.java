/*
 * Produces SHA1withRSA signatures over UTF-8 text with a private key and can hex-encode them. On
 * first use of the class, the static block loads the default key from the "self_rsa.key" asset
 * through RSAKeyUtils and prepares a Bouncy Castle PKCS1 cipher. signContent and signToHex sign
 * with that default key, while signContentWithKey accepts any key.
 */
package com.norlavan.common.utils;

import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

/**
 * @description RSA签名工具类
 */
public class RSAUtils {

    public static RSAPrivateKey privateKey;

    public static BouncyCastleProvider provider;

    public static Cipher cipher;

    static {
        // Exceptions here are swallowed, and loadPrivateKey may return null; a null key later
        // makes initSign throw, which reaches callers as a SignatureException.
        try {
            // 初始化时加载私钥
            privateKey = RSAKeyUtils.loadPrivateKey("self_rsa.key");

            provider = new BouncyCastleProvider();
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider);
        } catch (Exception e) {
        }
    }

    /**
     * 内部字符串通过私钥签名.
     */
    public static byte[] signContent(String contentString) throws SignatureException {
        return signContentWithKey(contentString, privateKey);
    }


    /**
     * 字符串通过私钥签名.
     */
    public static byte[] signContentWithKey(String contentString, RSAPrivateKey key) throws SignatureException {
        byte[] signature = null;
        try {
            // A new Signature is created for each call, so concurrent callers share no signing
            // state.
            Signature sign = Signature.getInstance("SHA1withRSA");
            sign.initSign(key);

            sign.update(contentString.getBytes("utf-8"));
            signature = sign.sign();
        } catch (Exception e) {
            // Every failure, including a null key or null content, is rethrown as a
            // SignatureException whose message includes the content.
            throw new SignatureException("RSAcontent = " + contentString + "; charset = " + "", e);
        }
        return signature;
    }

    /**
     * 使用私钥签名，签名后用16进制编码
     * 返回的new String(Hex.encode(signature))签名字符串
     */
    public static String signToHex(String contentString) throws SignatureException {
        // Hex encoding doubles the length: a 2048-bit key would give a 256-byte signature and a
        // 512-character lowercase string.
        return new String(Hex.encode(signContent(contentString)));
    }
}

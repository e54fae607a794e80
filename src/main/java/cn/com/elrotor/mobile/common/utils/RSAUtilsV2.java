/*
 * Encrypts a string with an RSA public key taken from the native Jni class and returns the
 * ciphertext as single-line Base64.
 */
package cn.com.elrotor.mobile.common.utils;

import cn.com.elrotor.jni.Jni;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用户名、密码等登录数据的 RSA 加密：公钥来自 native 库，结果为 Base64 文本
 */
public class RSAUtilsV2 {

    public static String encrypt(String data) {
        try {
            // The key text is Base64-decoded into X.509 bytes and parsed again on every call.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(new Jni().rsaKeyFromJNI())));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits the UTF-8 input to the key size in bytes minus 11; longer
            // input throws and the method returns the empty string.
            return Base64Utils.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

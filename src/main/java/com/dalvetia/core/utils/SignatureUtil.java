/*
 * Provides three standalone helpers: a lowercase hex digest of an installed package's first
 * signing certificate, a debuggable-flag check, and a lowercase hex HMAC-SHA1 of a string. getSign
 * reads the certificates through getRawSignature and hashes the first through getMessageDigest.
 * Each failure along the way (blank name, unknown package, no signatures, bad algorithm) ends in
 * null or false, not an exception.
 */
package com.dalvetia.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {

    /**
     * 获取签名字符串
     *
     * @param pkgName   为null或空字符串时返回null
     * @param algorithm 摘要算法
     */
    public static String getSign(Context context, String pkgName, String algorithm) {
        // Only the first certificate is hashed; any others are ignored.
        Signature[] sigs = getRawSignature(context, pkgName);
        if (sigs == null || sigs.length == 0) {
            return null;
        }
        return getMessageDigest(sigs[0].toByteArray(), algorithm);
    }

    /**
     * 检测应用是否可调试
     */
    public static boolean isDebug(Context context, String pkgName) {
        PackageInfo info;
        try {
            // Any exception, including an unknown package, is swallowed and gives false.
            info = context.getPackageManager().getPackageInfo(pkgName,
                         PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取签名信息
     */
    private static Signature[] getRawSignature(Context context, String packageName) {
        // Returns null for a null or empty name without querying PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info;
        try {
            // GET_SIGNATURES is needed, or info.signatures is not filled in.
            info = pkgMgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
            return null;
        }
        if (info == null) {
            return null;
        }

        return info.signatures;
    }

    /**
     * 获取签名字符串
     */
    private static String getMessageDigest(byte[] data, String algorithm) {
        char[] hexDigits = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            // Each byte becomes two characters, high nibble first. For byte -1, k>>>4 masked with
            // 0xF is 15 and k&0xF is 15, giving "ff". An unknown algorithm throws from getInstance
            // and the method returns null.
            char[] hexChars = new char[digest.length * 2];
            int i = 0;
            for (int j = 0;j<digest.length; j++) {
                int k = digest[j];
                int m = i + 1;
                hexChars[i] = hexDigits[(0xF & k >>> 4)];
                i = m + 1;
                hexChars[m] = hexDigits[(k & 0xF)];
            }

            return new String(hexChars);

        } catch (Exception e) {

        }
        return null;
    }

    public static String computeSignature(String baseString, String keyString) {
        SecretKey secretKey = null;
        // Both key and message use the platform default charset, so non-ASCII input yields
        // different bytes on platforms with different defaults.
        byte[] keyBytes = keyString.getBytes();
        secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] text = baseString.getBytes();
            byte[] bytes = mac.doFinal(text);
            // Any exception from getInstance, init or doFinal is swallowed and the method returns
            // null.
            String hexString = bytesToHexString(bytes).trim();
            return hexString;
        } catch (Exception e) {
        }

        return null;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0;i<bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros, so a value such as 5 gives "5" and is
            // padded to "05".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}

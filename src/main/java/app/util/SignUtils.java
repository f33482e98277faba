/*
 * Builds a request signature from a parameter map, the app's signing certificate and its package
 * name. buildSign sorts the keys, joins them with their values and the Base64 certificate from
 * getAppSignature, hashes the result with md5, and prefixes the package name and ":googleplay:".
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.mm.basic.CameraApplication;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SignUtils {

    /**
     * 构建请求的签名
     * 1.按参数的名字进行字母排序
     * 2.依次拼接排序好的key和value
     * 3.最后追加应用签名，再做MD5
     * 4.前面加上包名+":googleplay:"
     */
    public static String buildSign(HashMap<String, ?> mParamMap) {


        Set<String> keySet = mParamMap.keySet();
        List<String> keyList = new ArrayList<>(keySet.size());
        for (int i = 0; i < keySet.size(); i++) {
            keyList.add(i, (String) keySet.toArray()[i]);
        }
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keyList);

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mParamMap.size(); i++) {
            stringBuffer.append(keyList.get(i));
            // Values are appended through toString, so a null value adds the text "null"; for
            // example, {b=2, a=1} gives "a1b2" before the certificate.
            stringBuffer.append(mParamMap.get(keyList.get(i)));
        }

        // If the signature lookup failed, this appends the text "null", and hashing still goes
        // ahead.
        stringBuffer.append(getAppSignature());

        String sign = ActivityUtils.getPackageName() + ":googleplay:" + md5(stringBuffer.toString());

        return sign;

    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getAppSignature() {
        String appSignature;
        //获取包管理器
        PackageManager pm = CameraApplication.getInstance().getPackageManager();
        //获取签名，转为Base64并去掉空白
        try {
            PackageInfo packageInfo = pm.getPackageInfo(CameraApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is used.
            Signature sig = packageInfo.signatures[0];
            // Base64.DEFAULT wraps lines, so line breaks are stripped to give one continuous
            // string.
            appSignature = Base64.encodeToString(sig.toByteArray(), Base64.DEFAULT)
                    .replace("\n", "")
                    .replace("\t", "")
                    .replace("\\s", "")
                    .replace("\r", "");
            return appSignature;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input, returns null.
            return null;
        }
        StringBuffer buf = new StringBuffer("");
        int bits;
        for (byte b : hash) {
            bits = b;
            // Maps signed bytes to 0–255, so -1 becomes 255 and gives "ff"; values under 16 get a
            // leading zero, so 10 gives "0a", and a digest always yields 32 lowercase hex digits.
            if (bits < 0)
                bits = 256 + bits;
            if (bits < 16)
                buf.append("0");
            buf.append(Integer.toHexString(bits));
        }
        return buf.toString();
    }

}

/*
 * Helpers for building payment data: random lowercase alphanumeric strings, a SHA-1 signature over
 * a parameter map, and decimal-exact addition and subtraction of doubles. To sign, SHA1 calls
 * getOrderByLexicographic. That method collects the map keys, sorts them, and joins each key with
 * its URL-encoded value into one string, which is then hashed.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.DigestException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StringUtils {
    /**
     * 生成随机字符串
     * @param length
     * @return
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        // Each of the 36 characters is equally likely at every position. A length of 0 or less
        // skips the loop and returns "".
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 参数签名
     * @param params
     * @return
     */
    public static String SHA1(Map<String, Object> params) throws DigestException {
        // For an empty map the canonical string is "", so the method returns null without hashing.
        // A null map throws when getParamsName iterates it.
        String params_sha1 = StringUtils.getOrderByLexicographic(params);
        if (null != params_sha1 && !"".equals(params_sha1)) {
            try {
                char hexDigits[]={'0','1','2','3','4','5',
                        '6','7','8','9','a','b','c','d','e','f'};
                try {
                    // Any Exception raised here, such as an unknown algorithm name, makes the
                    // method return null. Only non-Exception Throwables reach the outer catch,
                    // which turns them into a DigestException.
                    MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
                    messagedigest.update(params_sha1.getBytes("UTF-8"));
                    byte[] byteArray = messagedigest.digest();

                    char[] resultCharArray =new char[byteArray.length*2];
                    int index = 0;
                    for (byte b : byteArray) {
                        // The mask is needed because the byte is sign-extended to an int before
                        // the shift. For example, 0xAF: b>>>4 gives 0x0FFFFFFA, and masking with
                        // 0xf leaves 0xA, so the output is "a" then "f". Twenty digest bytes give
                        // 40 hex characters.
                        resultCharArray[index++] = hexDigits[b>>>4 & 0xf];
                        resultCharArray[index++] = hexDigits[b & 0xf];
                    }
                    return new String(resultCharArray);

                } catch (Exception e) {
                    return null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                throw new DigestException("签名错误！");
            }
        }
        return null;
    }

    /**
     * 字典排序，返回新字符串
     * @param params
     * @return
     */
    private static String getOrderByLexicographic(Map<String, Object> params) {
        // Example: {b=2, a="x y"} becomes "a=x+y&b=2". Keys are sorted by String.compareTo, and
        // URLEncoder turns the space into '+'.
        List<String> list = lexicographicOrder(getParamsName(params));
        return splitParams(list, params);
    }

    /**
     * Map中参数名,放入集合中
     * @param params
     * @return
     */
    private static List<String> getParamsName(Map<String, Object> params) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            list.add(entry.getKey());
        }
        LogUtil.e("TAG","--参数key- map集合"+list);
        return list;
    }

    /**
     * 对参数名集合,根据字典顺序排序
     * @param list
     */
    private static List<String> lexicographicOrder(List<String> list) {
        // The list is sorted in place, and the same list is returned.
        Collections.sort(list);
        LogUtil.e("TAG","--字典排序参数名称List集合"+list);
        return list;
    }

    /**
     * 拼接排序好的参数名和参数值
     * @param list
     * @param params
     * @return
     */
    private static String splitParams(List<String> list, Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String paramsName = list.get(i);
            stringBuilder.append(paramsName);
            stringBuilder.append("=");
            // The whole map is scanned for each sorted key to find its value. A null value becomes
            // the text "null" before it is encoded.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (paramsName.equals(entry.getKey())) {
                    String valueString = String.valueOf(entry.getValue());
                    try {
                        LogUtil.e("TAG","-valueString-"+valueString);
                        stringBuilder.append(URLEncoder.encode(valueString, "UTF-8"));
                        // The '&' is appended only between pairs, so the string never ends with a
                        // separator.
                        if (i + 1 < size) {
                            stringBuilder.append("&");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LogUtil.e("TAG","--字典排序拼接排序好的参数名称和参数值"+stringBuilder.toString());
        return stringBuilder.toString();
    }

    // 提供精确的加法运算。
        public static double add(double v1, double v2) {
            // Double.toString gives the shortest decimal that identifies each value, so 0.1 + 0.2
            // returns 0.3 rather than 0.30000000000000004. The sum is still converted back to a
            // double.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
            }

        // 提供精确的减法运算。
        public static double subtract(double v1, double v2) {
            // Example: 1.0 - 0.9 gives 0.1 here, where plain double subtraction gives
            // 0.09999999999999998.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.subtract(b2).doubleValue();
        }

}

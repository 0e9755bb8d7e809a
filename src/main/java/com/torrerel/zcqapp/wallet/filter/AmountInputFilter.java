/*
 * Limits an amount field to digits with one decimal point, at most two decimal places, no leading
 * zero and a value no greater than maxAmount. A refused edit returns "". An accepted edit is
 * parsed as the would-be text and checked against the cap.
 */
package com.torrerel.zcqapp.wallet.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountInputFilter implements InputFilter {
    public double maxAmount = 500;

    public AmountInputFilter(double max) {
        maxAmount = max;
        // Accepts any mix of digits and dots, including the empty string.
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }

    Pattern numberPattern;


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inputStr = source.toString();
        String oldStr = dest.toString();
        if (TextUtils.isEmpty(inputStr)) {
            // Deleting the 5 of "5.2" returns "0", which gives "0.2" instead of ".2".
            if(dstart == 0 && oldStr.indexOf(".")==1){
            	return "0";
            } else {
                return "";
            }
        }
        Matcher matcher = numberPattern.matcher(source);
        //已经输入过小数点，只允许输入数字
        if(oldStr.contains(".")){
            //只允许数字
            if(!matcher.matches()){
                return "";
            } else {
                //如果输入的是小数点，则禁止
                if(".".equals(source)){
                    return "";
                }
                int pointDigit = oldStr.indexOf(".");
                // For "12.34", the length 5 minus the point index 2 is 3, so two decimals already
                // exist and inserts after the point are refused.
                if( oldStr.trim().length() - pointDigit > 2){
                    if(dstart > pointDigit){
                        return "";
                    }
                }
            }
        } else {
            //木有输入小数点
            if(!matcher.matches()){
                return "";
            } else {
                //在首位输入小数点时补0
                if(".".equals(source) ){
                    if( dstart==0  ){
                        return "0.";
                    }
                }
                //首位不允许输入0
                if("0".equals(source)){
                    if(dstart == 0) {
                        return "";
                    }
                }
            }
        }

        double sumText = Double.parseDouble(oldStr.substring(0,dstart)+inputStr+oldStr.substring(dstart));
        if(sumText > maxAmount){
            // Giving back the replaced span leaves the text unchanged. With a cap of 500, typing 1
            // after "50" gives 501, so the edit is dropped.
            return dest.subSequence(dstart, dend);
        }

        return dest.subSequence(dstart, dend) + inputStr;
    }
}

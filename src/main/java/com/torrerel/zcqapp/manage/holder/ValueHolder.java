/*
 * Bundles an integer code with a value string and a display label; note that the constructor takes
 * value before label.
 */
package com.torrerel.zcqapp.manage.holder;

/**
 * 值Holder
 * */
public class ValueHolder{
    public int code;
    public String label;
    public String value;
    public ValueHolder(int code,String value,String label){
        this.code = code;
        this.label = label;
        this.value = value;
    }
}

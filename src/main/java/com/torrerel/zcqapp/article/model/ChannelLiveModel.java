/*
 * Plain id-and-name pair with no behaviour of its own.
 */
package com.torrerel.zcqapp.article.model;

public class ChannelLiveModel {

    public String id;

    public String name;
}

/*
 * Serializable summary of a recommended anchor: avatar, follow flag, id and name.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class LiveRecommendAnchorRM implements Serializable {
    public String avatar;
    public boolean isAtt;
    public String id;
    public String name;
}

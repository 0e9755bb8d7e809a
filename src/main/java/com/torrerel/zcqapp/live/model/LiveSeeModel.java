/*
 * Serializable page of live channels holding a count, a sort value and a list of Vos entries. Each
 * entry names a channel, its anchor, a follow flag, a view count and a client code. The three
 * CLIENT constants give the client codes listed in their comments.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.List;

public class LiveSeeModel implements Serializable {
    /**
     * num : 0
     * vos : []
     * sort : null
     */


    public int num;
    public int sort;
    public List<Vos> vos;

    public static class Vos {
        public String channelId;

        public String anchorId;
        public String anchorName;
        public String anchorAvatar;
        public boolean isAtt;
        public int seeNum;
        public int liveClient;
    }

    public static final int  CLIENT_C = 0;//只有C端
    public static final int  CLIENT_B = 1;//只有B端
    public static final int  CLIENT_B_C = 2;//兼容B端与C端
}

// Stand-in for the Sobot customer-service SDK (com.sobot.chat, vendor SDK not served): what a chat is started
// with, written from the app's caller (SobotChatHelper): the user and, when there is one, the page asked about.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String partnerid;
    private String uname;
    private String tel;
    private ConsultingContent consultingContent;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public ConsultingContent getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }
}

// Stand-in for the Analysys analytics SDK (com.analysys, vendor SDK not served): plain stand-in written from
// the app's callers. Nothing is collected or sent, so the settings have nothing to apply to.
package com.analysys;

public class AnalysysConfig {

    public void setAppKey(String appKey) {
    }

    public void setChannel(String channel) {
    }

    public void setAutoProfile(boolean autoProfile) {
    }
}

// Stand-in for the RongCloud IM kit (not served): a module that extends the conversation screen's
// input bar. This stand-in's input bar has no plugin board, so a module is only told the app key.
package io.rong.imkit;

public interface IExtensionModule {
    void onInit(String appKey);
}

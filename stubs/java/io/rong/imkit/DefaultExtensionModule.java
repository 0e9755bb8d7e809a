// Stand-in for the RongCloud IM kit (not served): the kit's own input bar module.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }
}

package com.torrerel.commonbase.rongyun.message.module;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's input bar module for chats, registered in place of the kit's default one. The type
 * tells which set of input tools it stands for; the IM kit stand-in's input bar has no tool board,
 * so the module behaves as the default one.
 */
public class CustomExtensionModule extends DefaultExtensionModule {
    private final int type;

    public CustomExtensionModule(int type) {
        this.type = type;
    }
}

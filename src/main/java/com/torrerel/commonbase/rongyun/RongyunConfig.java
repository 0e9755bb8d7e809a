package com.torrerel.commonbase.rongyun;

/**
 * The IM session of the signed-in user, shared by the app's IM screens.
 */
public class RongyunConfig {

    /**
     * Sender id of the live-room messages that this client sent itself, as LiveChatManager hands
     * them back to the room's screens.
     */
    public static final String SELF_FLAG = "self";

    /** The IM token; empty when signed out. */
    public static String token = "";

    /** The user's own IM id; empty when signed out. */
    public static String userId = "";

    /** The IM id of the customer service account. */
    public static String serviceId = "";

    /** Whether the IM service has accepted the token. */
    public static boolean connected;
}

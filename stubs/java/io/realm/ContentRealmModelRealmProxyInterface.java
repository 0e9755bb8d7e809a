// Stand-in for the interface that Realm's annotation processor (not served) generates for the app's
// ContentRealmModel: one realmGet$/realmSet$ accessor per stored field, which the model implements.
package io.realm;

public interface ContentRealmModelRealmProxyInterface {
    String realmGet$content();

    long realmGet$createAt();

    String realmGet$fromId();

    long realmGet$id();

    boolean realmGet$isLoagin();

    boolean realmGet$isupLoad();

    long realmGet$sessionId();

    int realmGet$type();

    void realmSet$content(String content);

    void realmSet$createAt(long createAt);

    void realmSet$fromId(String fromId);

    void realmSet$id(long id);

    void realmSet$isLoagin(boolean isLoagin);

    void realmSet$isupLoad(boolean isupLoad);

    void realmSet$sessionId(long sessionId);

    void realmSet$type(int type);
}

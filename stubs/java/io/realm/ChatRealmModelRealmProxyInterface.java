// Stand-in for the interface that Realm's annotation processor (not served) generates for the app's
// ChatRealmModel: one realmGet$/realmSet$ accessor per stored field, which the model implements.
package io.realm;

public interface ChatRealmModelRealmProxyInterface {
    String realmGet$UserId();

    String realmGet$avatar();

    long realmGet$createAt();

    String realmGet$friendId();

    long realmGet$id();

    long realmGet$indexId();

    String realmGet$nick();

    String realmGet$oldContent();

    int realmGet$quiet();

    int realmGet$top();

    int realmGet$type();

    int realmGet$unreadCount();

    void realmSet$UserId(String UserId);

    void realmSet$avatar(String avatar);

    void realmSet$createAt(long createAt);

    void realmSet$friendId(String friendId);

    void realmSet$id(long id);

    void realmSet$indexId(long indexId);

    void realmSet$nick(String nick);

    void realmSet$oldContent(String oldContent);

    void realmSet$quiet(int quiet);

    void realmSet$top(int top);

    void realmSet$type(int type);

    void realmSet$unreadCount(int unreadCount);
}

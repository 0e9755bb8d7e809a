// Stand-in for the interface that Realm's annotation processor (not served) generates for the app's
// FromRealmModel: one realmGet$/realmSet$ accessor per stored field, which the model implements.
package io.realm;

public interface FromRealmModelRealmProxyInterface {
    String realmGet$avatar();

    String realmGet$companyId();

    String realmGet$id();

    String realmGet$nick();

    int realmGet$status();

    int realmGet$type();

    void realmSet$avatar(String avatar);

    void realmSet$companyId(String companyId);

    void realmSet$id(String id);

    void realmSet$nick(String nick);

    void realmSet$status(int status);

    void realmSet$type(int type);
}

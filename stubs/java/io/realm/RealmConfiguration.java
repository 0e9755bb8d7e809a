// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
    }

    /** The name that picks the store. */
    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        /**
         * Kept for the callers: the objects in memory are always instances of the current classes, so no
         * schema ever falls behind and no migration is ever needed.
         */
        public Builder schemaVersion(long version) {
            return this;
        }

        /** See schemaVersion: a migration is never needed, so nothing is ever deleted for one. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

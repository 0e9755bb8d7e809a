// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

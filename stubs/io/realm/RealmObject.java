// Stand-in for Realm's model base class (io.realm): the in-memory store holds plain objects, so
// the base class adds nothing.
package io.realm;

public abstract class RealmObject {
}

// Stand-in for Realm's schema migration callback (io.realm). The in-memory store starts empty
// each process, so nothing calls it; it is kept for the configuration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

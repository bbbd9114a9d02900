/*
 * Upgrades a stored Realm schema one known version at a time up to the current layout. migrate
 * compares oldVersion with each known version in a chain of separate ifs, and every step moves
 * oldVersion on to the next known version, so one call runs all later steps in order. Most steps
 * create classes or add or rename fields through the RealmSchema. Steps that also touch stored
 * objects take the whole DynamicRealm.
 */
package cn.calsaza.app.migration;

import cn.calsaza.nativeui.realm.BottomNavCacheEntry;
import cn.calsaza.nativeui.realm.ModuleSearch;
import cn.calsaza.nativeui.realm.ResoldHistorySearch;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class HomeRealmMigration implements RealmMigration {

    private void addHomeFuncSchema(RealmSchema schema) {
        schema.create("HomeFunc")
                .addField("funcName", String.class)
                .addField("funcUrl", String.class)
                .addField("funcIconUrl", String.class);
        schema.create("HomeAdv")
                .addField("advUrl", String.class);
    }

    private void addUserInfoSchema(RealmSchema schema) {
        schema.create("HNUserInfo")
                .addField("userId", String.class)
                .addField("encodeUserId", String.class)
                .addField("cookieKey", String.class)
                .addField("nickName", String.class)
                .addField("userName", String.class);
    }

    private void addRongTokenField(RealmSchema schema) {
        // Relies on HNUserInfo having been created by addUserInfoSchema in an earlier step.
        schema.get("HNUserInfo")
                .addField("rongToken", String.class);
    }

    private void addTakeOutLocalSchema(final DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        schema.create("HNTakeOutLocal")
                .addField("longitude", Double.class)
                .addField("latitude", Double.class)
                .addField("address", String.class);
        //清理旧数据
        realm.delete("HomeAdv");
        // Deletes every HomeAdv and HomeFunc object; both classes and their fields stay in the
        // schema.
        realm.delete("HomeFunc");
    }

    private void addHomeBottomNavCode(final DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();
        schema.get("HomeBottomNav")
                .addField("code", String.class);
    }

    private void addCurrencySchema(final DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        schema.create("ConfigCurrencyRealm")
                .addField("name", String.class)
                .addField("shortName", String.class)
                .addField("symbol", String.class)
                .addField("code", String.class)
                .addField("rate", String.class);
    }

    private void addAdvLinkField(RealmSchema schema) {
        // Relies on HomeAdv having been created by addHomeFuncSchema in the first step.
        schema.get("HomeAdv")
                .addField("link", String.class);
    }

    private void addCookieSchema(RealmSchema schema) {
        schema.create("HNCookie")
                .addField("cookie",String.class);
        // Renaming keeps each stored value under the new field name chatToken.
        schema.get("HNUserInfo")
                .renameField("rongToken","chatToken");
    }

    private void addBottomNavFields(RealmSchema schema) {
        schema.create("HomeBottomNav")
                .addField("name", String.class)
                .addField("unselectedImageUrl", String.class)
                .addField("selectedImageUrl", String.class)
                .addField("pageUrl", String.class);
    }

    private void addSearchSchema(RealmSchema schema) {
        schema.create("SearchRealm")
                .addField("keyword", String.class)
                .addField("url", String.class);
    }

    private void addHomeSchema(final DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        // The class name comes from the model class's simple name, so the schema matches the
        // BottomNavCacheEntry model. The class is new here, so no stored rows can clash when code
        // becomes the primary key.
        schema.create(BottomNavCacheEntry.class.getSimpleName())
                .addField("code", String.class)
                .addRealmListField("bottomNavigationInfos", String.class)
                .addField("timeMillis", Long.class)
                .addPrimaryKey("code");
    }

    private void addModuleSchemas(final DynamicRealm realm) {
        final RealmSchema schema = realm.getSchema();
        // Like the step above, class names are taken from the model classes so they stay in step
        // with them.
        schema.create(ResoldHistorySearch.class.getSimpleName())
                .addField("keyword", String.class)
                .addField("url", String.class);
        schema.create(ModuleSearch.class.getSimpleName())
                .addField("module", String.class)
                .addField("keyword", String.class)
                .addField("url", String.class);
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Example: a database at 3140 runs the take-out step (to 3169), bottom-nav code (3186),
        // currency (4000), the empty step (4800), the home cache (5700) and then the module search
        // classes, all in this one call.
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 222) {
            addHomeFuncSchema(schema);
            // Separate ifs rather than else-if let the next check see the new value, so 222 also
            // runs the 223 step.
            oldVersion++;
        }
        if (oldVersion == 223) {
            addUserInfoSchema(schema);
            oldVersion++;
        }
        if (oldVersion == 224) {
            addRongTokenField(schema);
            // Jumps straight from 224 to 321. A stored version that matches no branch, for example
            // 300, passes through every check with no change.
            oldVersion = 321;
        }
        if (oldVersion == 321) {
            addAdvLinkField(schema);
            oldVersion = 330;
        }
        if (oldVersion == 330) {
            addCookieSchema(schema);
            oldVersion = 341;
        }
        if (oldVersion == 341) {
            addBottomNavFields(schema);
            oldVersion = 370;
        }
        if (oldVersion == 370) {
            addSearchSchema(schema);
            oldVersion = 3140;
        }
        if (oldVersion == 3140) {
            addTakeOutLocalSchema(realm);
            oldVersion = 3169;
        }
        if (oldVersion == 3169) {
            addHomeBottomNavCode(realm);
            oldVersion = 3186;
        }
        if (oldVersion == 3186) {
            addCurrencySchema(realm);
            oldVersion = 4000;
        }
        if (oldVersion == 4000) {
            // This step changes nothing; it only moves the version from 4000 to 4800.
            applyEmptyStep(realm);
            oldVersion = 4800;
        }
        if (oldVersion == 4800) {
            addHomeSchema(realm);
            oldVersion = 5700;
        }
        // Final step, so oldVersion is not advanced after it.
        if(oldVersion == 5700) {
            addModuleSchemas(realm);
        }
    }

    private void applyEmptyStep(DynamicRealm realm) {
    }
}

/*
 * Upgrades the app's Realm schema from version 1 up to version 4 through three ordered blocks.
 * Each block adds tables or columns for one version step and then increments oldVersion, so a
 * single call can chain all the steps. For example, a start of 1 and a target of 4 runs every
 * block in turn. A starting version outside 1 to 3 matches no block and changes nothing.
 */
package com.torrerel.zcqapp.chitchat.model;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Description 数据库迁移
 */

public class CustomMigration  implements RealmMigration {
    /**
     * Upgrades the Realm schema step by step. Each block runs when oldVersion matches and newVersion
     * reaches at least its target, and bumps oldVersion after it runs.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema

        RealmSchema schema = realm.getSchema();

        // Adds the int columns quiet and top to ChatRealmModel. Each transform runs over every
        // existing row and sets the new column to 2, the same value SessionConfBean uses when the
        // key is missing.
        if (oldVersion == 1 && newVersion >= 2) {
            schema.get("ChatRealmModel")
                    .addField("quiet", Integer.TYPE)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("quiet", 2);
                        }
                    }).addField("top",Integer.TYPE)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set("top", 2);
                        }
                    });
            // Moving to 2 lets the next block match when the target is 3 or higher.
            oldVersion++;
        }


        // && binds tighter than ||, so each clause pairs a start version with the target. After
        // the block above has run, a start of 1 arrives here as 2.
        if (oldVersion == 2 && newVersion >= 3 || oldVersion == 1 && newVersion >= 3) {
            // These two tables mirror the fields of FromRealmModel and ContentRealmModel, each
            // with id as its primary key.
            schema.create("FromRealmModel")
                    .addField("id",String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("nick",String.class)
                    .addField("avatar",String.class)
                    .addField("type",Integer.TYPE)
                    .addField("status",Integer.TYPE)
                    .addField("companyId",String.class);
            schema.create("ContentRealmModel")
                    .addField("id",Long.TYPE, FieldAttribute.PRIMARY_KEY)
                    .addField("sessionId",Long.TYPE)
                    .addField("type",Integer.TYPE)
                    .addField("content",String.class)
                    .addField("fromId",String.class)
                    .addField("createAt",Long.TYPE)
                    .addField("isLoagin",Boolean.TYPE)
                    .addField("isupLoad",Boolean.TYPE);
            oldVersion++;

        }


        if (oldVersion == 3 && newVersion >= 4 || oldVersion == 2 && newVersion >= 4 || oldVersion == 1 && newVersion >= 4 ) {
            // Adds the SearchRealmModel table, keyed by a long id.
            schema.create("SearchRealmModel")
                    .addField("id",Long.TYPE, FieldAttribute.PRIMARY_KEY)
                    .addField("salary",Integer.TYPE)
                    .addField("salaryName",String.class)
                    .addField("countryId",String.class)
                    .addField("countryName",String.class)
                    .addField("companyLocationId",String.class)
                    .addField("provinceName",String.class)
                    .addField("words",String.class)
                    .addField("postId",String.class)
                    .addField("postName",String.class)
                    .addField("mTime",Long.TYPE)
                    .addField("businessLineId",Integer.TYPE)
                    .addField("count",Integer.TYPE)
                    .addField("mUserId",String.class);
            oldVersion++;
        }
    }
}

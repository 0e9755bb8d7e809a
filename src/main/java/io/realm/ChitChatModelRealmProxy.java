/*
 * Maps a record of nine persisted fields (five integers and four strings that may be null) onto
 * rows of the table class_ChitChatModel. createSchema declares the columns, and validateTable
 * checks an existing table against them and returns a ColumnInfo of resolved column indices. a()
 * copies a ColumnInfo and other context into each instance before any accessor runs. Every
 * realmGet$/realmSet$ accessor then reads or writes the current row at the index held in
 * columnInfo. copy and copyOrUpdate move a plain object's values into a new instance, using a
 * cache map so each source object is copied once.
 */
package io.realm;

import com.torrerel.zcqapp.chitchat.model.ChitChatModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.c_2;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the accessors of ChitChatModel so that reads and writes go to a table row instead of
 * Java fields; the rest of this document casts instances to io.realm.internal.k and d to reach
 * these methods.
 */
public class ChitChatModelRealmProxy extends ChitChatModel
    implements io.realm.internal.k, d {

    /**
     * Lists the nine persisted field names in the same order that createSchema, validateTable and
     * ColumnInfo use; the wrapper makes the list read-only for callers.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("indexId");
        fieldNames.add("type");
        fieldNames.add("createAt");
        fieldNames.add("unreadCount");
        fieldNames.add("friendId");
        fieldNames.add("nick");
        fieldNames.add("avatar");
        fieldNames.add("oldContent");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this object's table, taken from the context in a(); every accessor uses
     * it to pick the column it touches.
     */
    private ColumnInfo columnInfo;
    /**
     * Per-object state, created in a() and null until then; every accessor dereferences it, so a()
     * must run before any get or set.
     */
    private j<ChitChatModel> proxyState;

    ChitChatModelRealmProxy() {
        proxyState.f();
    }

    @Override
    public void a() {
        // Runs the setup only once per instance: a second call returns here and keeps the state
        // set by the first call.
        if (proxyState != null) {
            return;
        }
        // Takes the shared context object from a_2.g_3; the casts assume it is an a_2.b whose c()
        // is a ColumnInfo of this class, otherwise a ClassCastException is thrown.
        a_2.b context = (a_2.b) a_2.g_3.get();
        columnInfo = (ColumnInfo) context.c();
        proxyState = new j<ChitChatModel>(this);
        // After the state is bound to this instance, the four context values go to the
        // proxyState.a overloads in this order.
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @Override
    public long realmGet$id() {
        // Every getter first calls proxyState.a().e() and only then reads the row at the column
        // index from columnInfo; the same two steps repeat for each field below.
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        // Setters branch on proxyState.e(). When it is true and proxyState.c() is also true, the
        // value is written through the row's table with its column, its row index and a trailing
        // true. When proxyState.c() is false the call returns without writing. When proxyState.e()
        // is false, proxyState.a().e() runs first and the value is set on the row directly.
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            row.getTable().a(columnInfo.idIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.idIndex, value);
        }
    }

    @Override
    public long realmGet$indexId() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.indexIdIndex);
    }

    @Override
    public void realmSet$indexId(long value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            row.getTable().a(columnInfo.indexIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.indexIdIndex, value);
        }
    }

    @Override
    public int realmGet$type() {
        proxyState.a().e();
        // The column holds a long, and the cast keeps only its low 32 bits, so a stored 2147483648
        // reads back as -2147483648.
        return (int) proxyState.b().getLong(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(int value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            // The int is widened to long for the table call, so every int value reads back
            // unchanged through the getter.
            row.getTable().a(columnInfo.typeIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.typeIndex, value);
        }
    }

    @Override
    public long realmGet$createAt() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.createAtIndex);
    }

    @Override
    public void realmSet$createAt(long value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            row.getTable().a(columnInfo.createAtIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.createAtIndex, value);
        }
    }

    @Override
    public int realmGet$unreadCount() {
        proxyState.a().e();
        // Same narrowing as for type: a stored 4294967297 reads back as 1.
        return (int) proxyState.b().getLong(columnInfo.unreadCountIndex);
    }

    @Override
    public void realmSet$unreadCount(int value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            row.getTable().a(columnInfo.unreadCountIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.unreadCountIndex, value);
        }
    }

    @Override
    public String realmGet$friendId() {
        proxyState.a().e();
        // May return null, because validateTable requires every string column to accept null.
        return proxyState.b().getString(columnInfo.friendIdIndex);
    }

    @Override
    public void realmSet$friendId(String value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            // Null goes to the overload that takes no value argument instead of the string
            // overload; all four string setters branch this way in both paths.
            if (value == null) {
                row.getTable().a(columnInfo.friendIdIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.friendIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.friendIdIndex);
            } else {
                proxyState.b().setString(columnInfo.friendIdIndex, value);
            }
        }
    }

    @Override
    public String realmGet$nick() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.nickIndex);
    }

    @Override
    public void realmSet$nick(String value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.nickIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.nickIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.nickIndex);
            } else {
                proxyState.b().setString(columnInfo.nickIndex, value);
            }
        }
    }

    @Override
    public String realmGet$avatar() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.avatarIndex);
    }

    @Override
    public void realmSet$avatar(String value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.avatarIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.avatarIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.avatarIndex);
            } else {
                proxyState.b().setString(columnInfo.avatarIndex, value);
            }
        }
    }

    @Override
    public String realmGet$oldContent() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.oldContentIndex);
    }

    @Override
    public void realmSet$oldContent(String value) {
        if (proxyState.e()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.m row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.oldContentIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.oldContentIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.oldContentIndex);
            } else {
                proxyState.b().setString(columnInfo.oldContentIndex, value);
            }
        }
    }

    /**
     * Returns the existing entry when realmSchema.c reports the class present; otherwise it builds
     * one with nine fields. The last flag is true for the five INTEGER fields and false for the
     * four STRING fields, which matches validateTable: it rejects integer columns that accept null
     * and string columns that do not.
     */
    public static r createSchema(u realmSchema) {
        if (!realmSchema.c("ChitChatModel")) {
            r realmObjectSchema = realmSchema.b("ChitChatModel");
            realmObjectSchema.b("id", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("indexId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("type", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("createAt", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("unreadCount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("friendId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("nick", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("avatar", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("oldContent", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        // An existing entry is returned as it is; its fields are not compared with the list above.
        return realmSchema.a("ChitChatModel");
    }

    /**
     * Checks an existing table against the nine-field layout and returns the resolved ColumnInfo.
     * Each mismatch throws RealmMigrationNeededException carrying sharedRealm.g() and a message
     * naming the field, so only the first failing check is reported.
     */
    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a("class_ChitChatModel")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "The 'ChitChatModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b("class_ChitChatModel");
        final long columnCount = table.b();
        // Exactly 9 columns passes straight on. Fewer, for example 8, always throws. More, for
        // example 10, is logged and accepted when allowExtraColumns is true, and throws when it is
        // false.
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.g(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // The %1$d placeholder takes columnCount, the first argument after the format.
                RealmLog.a("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.g(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        // Maps each column name to its type so that the checks below can test presence and type by
        // name; if two columns share a name, the later one wins.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.b(i), table.c(i));
        }

        // Built before the per-field checks, so its constructor resolves indices on a table that
        // may still lack a field; the nullability tests below read the indices it resolved.
        final ColumnInfo columnInfo = new ColumnInfo(sharedRealm, table);

        // Fails when table.d() is true, putting the name of the column at table.c() into the
        // message.
        if (table.d()) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Primary Key defined for field " + table.b(table.c()) + " was removed.");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Each integer field gets three tests: it is present, its type is INTEGER, and
        // table.a(index) is false. The same three repeat for indexId, type, createAt and
        // unreadCount.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        if (table.a(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("indexId")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'indexId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("indexId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'long' for field 'indexId' in existing Realm file.");
        }
        if (table.a(columnInfo.indexIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'indexId' does support null values in the existing Realm file. Use corresponding boxed type for field 'indexId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'int' for field 'type' in existing Realm file.");
        }
        if (table.a(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'type' does support null values in the existing Realm file. Use corresponding boxed type for field 'type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("createAt")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'createAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'long' for field 'createAt' in existing Realm file.");
        }
        if (table.a(columnInfo.createAtIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'createAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createAt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("unreadCount")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'unreadCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unreadCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'int' for field 'unreadCount' in existing Realm file.");
        }
        if (table.a(columnInfo.unreadCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'unreadCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'unreadCount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("friendId")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'friendId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("friendId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'String' for field 'friendId' in existing Realm file.");
        }
        // String fields invert the last test: table.a(index) must be true, so a column that does
        // not accept null fails. The same holds for nick, avatar and oldContent.
        if (!table.a(columnInfo.friendIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'friendId' is required. Either set @Required to field 'friendId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("nick")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'nick' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nick") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'String' for field 'nick' in existing Realm file.");
        }
        if (!table.a(columnInfo.nickIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'nick' is required. Either set @Required to field 'nick' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("avatar")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avatar") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'String' for field 'avatar' in existing Realm file.");
        }
        if (!table.a(columnInfo.avatarIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'avatar' is required. Either set @Required to field 'avatar' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("oldContent")) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Missing field 'oldContent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("oldContent") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Invalid type 'String' for field 'oldContent' in existing Realm file.");
        }
        if (!table.a(columnInfo.oldContentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field 'oldContent' is required. Either set @Required to field 'oldContent' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only after all nine fields pass every test.
        return columnInfo;
    }

    /**
     * Same name that validateTable checks for and opens.
     */
    public static String getTableName() {
        return "class_ChitChatModel";
    }

    /**
     * Returns the argument itself when it is already a proxy whose proxyState.a() is present and
     * whose f() string equals realm.f(). Otherwise it returns the cached copy, or makes a new one
     * with copy. The update flag is passed through unchanged.
     */
    public static ChitChatModel copyOrUpdate(k realm, ChitChatModel object, boolean update, Map<p,io.realm.internal.k> cache) {
        if (object instanceof io.realm.internal.k) {
            io.realm.internal.k objectProxy = (io.realm.internal.k)object;
            // Both checks first test that proxyState.a() is not null; a proxy without it skips
            // them and is copied like any plain object.
            if (objectProxy.c().a() != null) {
                // A proxy whose c_3 differs from the target's is rejected with
                // IllegalArgumentException before any copying starts.
                if (objectProxy.c().a().c_3 != realm.c_3) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
            if (objectProxy.c().a() != null) {
                if (objectProxy.c().a().f().equals(realm.f())) {
                    return object;
                }
            }
        }
        a_2.b context = (a_2.b) a_2.g_3.get();
        // Keyed by the source object, so a source already copied in this pass returns the same
        // result instead of creating a second row.
        io.realm.internal.k cachedRealmObject = cache.get(object);
        ChitChatModel realmObject;
        if (cachedRealmObject != null) {
            realmObject = (ChitChatModel) cachedRealmObject;
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    public static ChitChatModel copy(k realm, ChitChatModel newObject, boolean update, Map<p,io.realm.internal.k> cache) {
        // Checks the cache again, so a direct call to copy also returns the earlier result for a
        // source it has already seen.
        io.realm.internal.k realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (ChitChatModel) realmObjectProxy;
        } else {
            // The new instance comes from realm.a called with this class, false and an empty list.
            ChitChatModel realmObject = realm.a(ChitChatModel.class, false, Collections.<String>emptyList());
            // Registered in the cache before the nine field copies below. Each copy reads through
            // the source's getter and writes through the new object's setter, so a null string
            // takes the setter's null branch.
            cache.put(newObject, (io.realm.internal.k) realmObject);
            ((d)realmObject).realmSet$id(((d)newObject).realmGet$id());
            ((d)realmObject).realmSet$indexId(((d)newObject).realmGet$indexId());
            ((d)realmObject).realmSet$type(((d)newObject).realmGet$type());
            ((d)realmObject).realmSet$createAt(((d)newObject).realmGet$createAt());
            ((d)realmObject).realmSet$unreadCount(((d)newObject).realmGet$unreadCount());
            ((d)realmObject).realmSet$friendId(((d)newObject).realmGet$friendId());
            ((d)realmObject).realmSet$nick(((d)newObject).realmGet$nick());
            ((d)realmObject).realmSet$avatar(((d)newObject).realmGet$avatar());
            ((d)realmObject).realmSet$oldContent(((d)newObject).realmGet$oldContent());
            return realmObject;
        }
    }

    @Override
    public String toString() {
        // An object that fails q.isValid gets a fixed text without any column being read.
        // Otherwise the result looks like ChitChatModel =
        // proxy[{id:1},{indexId:2},{type:0},...,{oldContent:null}].
        if (!q.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChitChatModel = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{indexId:");
        stringBuilder.append(realmGet$indexId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createAt:");
        stringBuilder.append(realmGet$createAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unreadCount:");
        stringBuilder.append(realmGet$unreadCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendId:");
        // Each string getter is called twice, once for the null test and once to append, and null
        // prints as the literal text null.
        stringBuilder.append(realmGet$friendId() != null ? realmGet$friendId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nick:");
        stringBuilder.append(realmGet$nick() != null ? realmGet$nick() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        stringBuilder.append(realmGet$avatar() != null ? realmGet$avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{oldContent:");
        stringBuilder.append(realmGet$oldContent() != null ? realmGet$oldContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public j<?> c() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the proxyState.a().f() string, the table name and the row index with the usual
        // 17 and 31 multipliers, so two proxies on the same row of the same table and source hash
        // alike; a null string counts as 0.
        String realmName = proxyState.a().f();
        String tableName = proxyState.b().getTable().h();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long into an int by XORing its two halves. Row 5 gives 5, and row 4294967297
        // gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Holds one column index for each of the nine fields; an instance is built either from a table
     * or by copying another ColumnInfo.
     */
    static final class ColumnInfo extends c_2 {
        long idIndex;
        long indexIdIndex;
        long typeIndex;
        long createAtIndex;
        long unreadCountIndex;
        long friendIdIndex;
        long nickIndex;
        long avatarIndex;
        long oldContentIndex;

        ColumnInfo(SharedRealm sharedRealm, Table table) {
            // super receives 9, the field count. Each index then comes from a(...) called with the
            // table, the field's name and its expected type.
            super(9);
            this.idIndex = a(table, "id", RealmFieldType.INTEGER);
            this.indexIdIndex = a(table, "indexId", RealmFieldType.INTEGER);
            this.typeIndex = a(table, "type", RealmFieldType.INTEGER);
            this.createAtIndex = a(table, "createAt", RealmFieldType.INTEGER);
            this.unreadCountIndex = a(table, "unreadCount", RealmFieldType.INTEGER);
            this.friendIdIndex = a(table, "friendId", RealmFieldType.STRING);
            this.nickIndex = a(table, "nick", RealmFieldType.STRING);
            this.avatarIndex = a(table, "avatar", RealmFieldType.STRING);
            this.oldContentIndex = a(table, "oldContent", RealmFieldType.STRING);
        }

        ColumnInfo(c_2 src, boolean mutable) {
            // The base constructor runs first, then the a(c_2, c_2) override below copies all nine
            // indices from src into this instance.
            super(src, mutable);
            a(src, this);
        }

        @Override
        protected final c_2 a(boolean mutable) {
            return new ColumnInfo(this, mutable);
        }

        @Override
        protected final void a(c_2 rawSrc, c_2 rawDst) {
            // The casts assume both arguments are ColumnInfo of this class; any other c_2 subtype
            // throws ClassCastException.
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.indexIdIndex = src.indexIdIndex;
            dst.typeIndex = src.typeIndex;
            dst.createAtIndex = src.createAtIndex;
            dst.unreadCountIndex = src.unreadCountIndex;
            dst.friendIdIndex = src.friendIdIndex;
            dst.nickIndex = src.nickIndex;
            dst.avatarIndex = src.avatarIndex;
            dst.oldContentIndex = src.oldContentIndex;
        }
    }
}

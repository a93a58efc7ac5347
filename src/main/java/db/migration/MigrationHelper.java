/*
 * Final static helper; runMigration accepts an action and a database but calls neither.
 */
package db.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.annotation.NonNull;

public final class MigrationHelper {

    // 默认空实现，不做任何处理
    public static void runMigration(
            DatabaseAction migration,
            @NonNull final SupportSQLiteDatabase database
    ) {
    }
}

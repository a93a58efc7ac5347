/*
 * Single-method contract for changing a database schema; usable as a lambda.
 */
package db.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.annotation.NonNull;

public interface DatabaseAction {

    void migrate(@NonNull SupportSQLiteDatabase database);
}

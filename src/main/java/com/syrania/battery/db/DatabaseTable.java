/*
 * Base type for a table that creates its own schema on a given SQLiteDatabase.
 */
package com.syrania.battery.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTable
{
  public abstract void createTable(SQLiteDatabase db);
}

/*
 * Singleton SQLite helper for tb_trace, which stores pending trace events keyed by _id with their
 * serialized params, retry count and creation time.
 */
package app.trace.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TraceDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "trace.db", null, 2) {

  override fun onCreate(db: SQLiteDatabase) {
    val sql ="create table tb_trace " +
      "(_id varchar primary key ," +
      "data BLOB ," +
      "retry_count INT ," +
      "timestamp BIGINT" +
      ");"
    db.execSQL(sql)
  }

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    // Version 1 tables lack retry_count; existing rows get 0.
    if (oldVersion < 2) {
      val sql =
        "ALTER TABLE tb_trace ADD COLUMN \"retry_count\" INT   DEFAULT 0"
      db.execSQL(sql)
    }
  }

  /**
   * Each access returns writableDatabase from the helper.
   */
  val database: SQLiteDatabase
    get() {
      return writableDatabase
    }

  /**
   * 自增加修改多个属性的retry_count字段
   *
   * @param ids
   */
  fun updateRetryCount(ids: ArrayList<String>) {
    val sb = StringBuilder()
    try {
      // Three ids give '?,?,?,' and the substring drops the last comma; an empty list makes the
      // substring throw, and the catch leaves all rows unchanged.
      repeat(ids.size) {
        sb.append("?,")
      }
      val sql = "UPDATE tb_trace SET retry_count=retry_count+1 WHERE _id IN (${sb.substring(0, sb.length - 1)})"
      database.execSQL(sql, ids.toTypedArray())
    } catch (e: Exception) {

    }
  }

  companion object {

    private var instance: TraceDatabase? = null

    /**
     * Locks the companion so concurrent first calls create only one instance, which keeps the
     * application context.
     */
    fun getInstance(context: Context): TraceDatabase {
      synchronized(this) {
        if (instance == null) {
          instance = TraceDatabase(context.applicationContext)
        }
        return instance!!
      }
    }
  }
}

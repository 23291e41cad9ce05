/*
 * Room database implementation over two tables, `tb_ad` and `tb_pull`, at schema version 1.
 * `createOpenHelper` wraps a delegate that creates, drops and checks both tables, and hands it to
 * the configured SQLite helper factory. When the file opens, the delegate records the database and
 * starts invalidation tracking before any registered callbacks run. The tracker watches both
 * tables, `clearAllTables` empties them in one transaction, and each DAO accessor builds its DAO
 * once per database instance and shares it across threads.
 */
package com.seldatra.android.ad.repository.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.promo.AdDao;
import app.data.promo.AdDaoImpl;
import app.data.promo.PullDao;
import app.data.promo.PullDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdDB_Impl extends AdDB {
  /**
   * Set lazily by adDao; volatile so the unlocked read in its fast path sees a fully constructed
   * DAO once another thread has published it.
   */
  public volatile AdDao _adDao;

  public volatile PullDao _pullDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version; the trailing hash strings are checked against the hash
    // stored in room_master_table when an existing file is opened, and the first one is the value
    // that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_ad` (`id` TEXT NOT NULL, `adv_id` TEXT, `position` TEXT, `rule_id` TEXT, `image` TEXT, `path` TEXT, `title` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This index name and its single column must match what validateMigration expects for
        // tb_ad, or validation fails.
        _db.execSQL("CREATE  INDEX `index_tb_ad_position` ON `tb_ad` (`position`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_pull` (`_id` INTEGER NOT NULL, `title` TEXT, `img` TEXT, `is_force` INTEGER NOT NULL, `start_at` INTEGER NOT NULL, `end_at` INTEGER NOT NULL, `scheme` TEXT, `time` TEXT, `login` INTEGER NOT NULL, `vip` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // room_master_table keeps one row at the fixed id 42, and INSERT OR REPLACE overwrites it
        // rather than adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"87b80612c13378e3a8a78420b22fe1b5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped, so room_master_table survives until
        // createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `tb_ad`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_pull`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and the tracker initialised before user callbacks run, so a
        // callback that queries or observes sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag and primary-key position: id is key position
        // 1, and every other column is 0, meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTbAd = new HashMap<String, TableInfo.Column>(9);
        _columnsTbAd.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTbAd.put("adv_id", new TableInfo.Column("adv_id", "TEXT", false, 0));
        _columnsTbAd.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsTbAd.put("rule_id", new TableInfo.Column("rule_id", "TEXT", false, 0));
        _columnsTbAd.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsTbAd.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsTbAd.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbAd.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsTbAd.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbAd = new HashSet<TableInfo.Index>(1);
        _indicesTbAd.add(new TableInfo.Index("index_tb_ad_position", false, Arrays.asList("position")));
        final TableInfo _infoTbAd = new TableInfo("tb_ad", _columnsTbAd, _foreignKeysTbAd, _indicesTbAd);
        // TableInfo.read reads the live schema of the file. Any difference throws with both
        // descriptions; for example, a migration that left end_time nullable fails because the
        // expected column is marked not-null.
        final TableInfo _existingTbAd = TableInfo.read(_db, "tb_ad");
        if (!_infoTbAd.equals(_existingTbAd)) {
          throw new IllegalStateException("Migration didn't properly handle tb_ad(com.seldatra.android.ad.repository.local.table.AdEneity).\n"
                  + " Expected:\n" + _infoTbAd + "\n"
                  + " Found:\n" + _existingTbAd);
        }
        final HashMap<String, TableInfo.Column> _columnsTbPull = new HashMap<String, TableInfo.Column>(11);
        _columnsTbPull.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTbPull.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbPull.put("img", new TableInfo.Column("img", "TEXT", false, 0));
        _columnsTbPull.put("is_force", new TableInfo.Column("is_force", "INTEGER", true, 0));
        _columnsTbPull.put("start_at", new TableInfo.Column("start_at", "INTEGER", true, 0));
        _columnsTbPull.put("end_at", new TableInfo.Column("end_at", "INTEGER", true, 0));
        _columnsTbPull.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0));
        _columnsTbPull.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTbPull.put("login", new TableInfo.Column("login", "INTEGER", true, 0));
        _columnsTbPull.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0));
        _columnsTbPull.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPull = new HashSet<TableInfo.ForeignKey>(0);
        // tb_pull is expected to have no foreign keys and no indices; only its eleven columns and
        // the _id primary key are described.
        final HashSet<TableInfo.Index> _indicesTbPull = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPull = new TableInfo("tb_pull", _columnsTbPull, _foreignKeysTbPull, _indicesTbPull);
        final TableInfo _existingTbPull = TableInfo.read(_db, "tb_pull");
        if (!_infoTbPull.equals(_existingTbPull)) {
          throw new IllegalStateException("Migration didn't properly handle tb_pull(com.seldatra.android.ad.repository.local.table.PullEntity).\n"
                  + " Expected:\n" + _infoTbPull + "\n"
                  + " Found:\n" + _existingTbPull);
        }
      }
    }, "87b80612c13378e3a8a78420b22fe1b5", "3047cc64a7ac669ddfdd3027c8fdb3b0");
    // The file name and context come from the Room configuration, and the callback built above
    // receives the helper's create and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both table names are registered, so a write to either table notifies observers of that
    // table.
    return new InvalidationTracker(this, "tb_ad","tb_pull");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration permits main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // throws, neither is.
      _db.execSQL("DELETE FROM `tb_ad`");
      _db.execSQL("DELETE FROM `tb_pull`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves write-ahead-log pages into the main file before VACUUM. VACUUM
      // runs only outside a transaction, because SQLite rejects VACUUM inside one, for example
      // when the caller already holds an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdDao adDao() {
    // Fast path without a lock; the null check is repeated inside the synchronized block so two
    // racing threads cannot both construct a DAO.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDaoImpl(this);
        }
        return _adDao;
      }
    }
  }

  @Override
  public PullDao pullDao() {
    // Same double-checked pattern as adDao, using the same monitor (this), so the two accessors
    // contend for one lock only on first creation.
    if (_pullDao != null) {
      return _pullDao;
    } else {
      synchronized(this) {
        if(_pullDao == null) {
          _pullDao = new PullDaoImpl(this);
        }
        return _pullDao;
      }
    }
  }
}

/*
 * Room's concrete database for LoginDB, with two tables, tb_account and tb_vip, each keyed by
 * user_id. createOpenHelper supplies a RoomOpenHelper delegate that creates and drops the tables
 * and runs the registered callbacks. After a migration, the delegate checks that each table
 * matches the expected columns. The identity hash passed to the helper lets Room tell whether the
 * stored schema is the one this code expects. The DAOs are created lazily, once per database
 * instance, and clearAllTables empties both tables in one transaction.
 */
package cn.seldatra.istudy.login.repo.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.AccountDao;
import app.db.dao.AccountDaoImpl;
import app.db.dao.VipDao;
import app.db.dao.VipDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database for the account and vip tables; every table here must also appear in
 * createAllTables, dropAllTables, validateMigration, the invalidation tracker and clearAllTables.
 */
public final class LoginDB_Impl extends LoginDB {
  /**
   * volatile, so a DAO published inside the synchronized block is seen by threads that read it on
   * the unlocked fast path.
   */
  public volatile AccountDao _accountDao;

  public volatile VipDao _vipDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version the file is opened at. A stored database of a
    // different version goes through migration and then validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_account` (`user_nick` TEXT, `anonymous` INTEGER NOT NULL, `avatar` TEXT, `mail` TEXT, `mobile` TEXT, `create_time` TEXT, `user_id` TEXT NOT NULL, `bind_qq` INTEGER NOT NULL, `bind_weixin` INTEGER NOT NULL, `bind_weibo` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_vip` (`vip_type` TEXT, `vip_valid_time` TEXT, `is_vip` INTEGER NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        // room_master_table holds a single row, id 42, carrying the schema's identity hash, which
        // Room reads on open to detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6ef943dbd424721b66a49406e0cfb377\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `tb_account`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_vip`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callback was registered on the builder, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the callbacks run, so a callback can already use the database.
        mDatabase = _db;
        // The invalidation tracker is attached to the open database before any query, so observers
        // hear about later writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The expected column map. Each Column takes a name, a type, a not-null flag and a
        // primary-key position: 0 for columns outside the key, 1 for user_id.
        final HashMap<String, TableInfo.Column> _columnsTbAccount = new HashMap<String, TableInfo.Column>(10);
        _columnsTbAccount.put("user_nick", new TableInfo.Column("user_nick", "TEXT", false, 0));
        _columnsTbAccount.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0));
        _columnsTbAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsTbAccount.put("mail", new TableInfo.Column("mail", "TEXT", false, 0));
        _columnsTbAccount.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsTbAccount.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0));
        _columnsTbAccount.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        _columnsTbAccount.put("bind_qq", new TableInfo.Column("bind_qq", "INTEGER", true, 0));
        _columnsTbAccount.put("bind_weixin", new TableInfo.Column("bind_weixin", "INTEGER", true, 0));
        _columnsTbAccount.put("bind_weibo", new TableInfo.Column("bind_weibo", "INTEGER", true, 0));
        final TableInfo _infoTbAccount = new TableInfo("tb_account", _columnsTbAccount, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTbAccount = TableInfo.read(_db, "tb_account");
        // Any difference in columns, types, nullability, keys, foreign keys or indices fails the
        // open, with both table descriptions in the message.
        if (! _infoTbAccount.equals(_existingTbAccount)) {
          throw new IllegalStateException("Migration didn't properly handle tb_account(login.db.entity.AccountEntity).\n"
                  + " Expected:\n" + _infoTbAccount + "\n"
                  + " Found:\n" + _existingTbAccount);
        }
        // tb_vip is checked the same way. A column change to either entity needs matching changes
        // here and in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTbVip = new HashMap<String, TableInfo.Column>(4);
        _columnsTbVip.put("vip_type", new TableInfo.Column("vip_type", "TEXT", false, 0));
        _columnsTbVip.put("vip_valid_time", new TableInfo.Column("vip_valid_time", "TEXT", false, 0));
        _columnsTbVip.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", true, 0));
        _columnsTbVip.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
        final TableInfo _infoTbVip = new TableInfo("tb_vip", _columnsTbVip, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTbVip = TableInfo.read(_db, "tb_vip");
        if (! _infoTbVip.equals(_existingTbVip)) {
          throw new IllegalStateException("Migration didn't properly handle tb_vip(login.db.entity.VipEntity).\n"
                  + " Expected:\n" + _infoTbVip + "\n"
                  + " Found:\n" + _existingTbVip);
        }
      }
    }, "6ef943dbd424721b66a49406e0cfb377", "01b4acad0d57e1a2ff33767eca6814ca");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers; a table left out would not trigger
    // observable queries on it.
    return new InvalidationTracker(this, "tb_account","tb_vip");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so neither table is ever emptied on its own.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_account`");
      _db.execSQL("DELETE FROM `tb_vip`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint writes the log back into the main file, and
      // VACUUM then shrinks it. VACUUM cannot run inside a transaction, hence the inTransaction
      // check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // The unlocked read serves the common case. The synchronized re-check keeps two threads from
    // each creating a DAO.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDaoImpl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public VipDao sessionDao() {
    if (_vipDao != null) {
      return _vipDao;
    } else {
      synchronized(this) {
        if(_vipDao == null) {
          _vipDao = new VipDaoImpl(this);
        }
        return _vipDao;
      }
    }
  }
}

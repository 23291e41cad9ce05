/*
 * Room data-access implementation for the tb_account table. The constructor prepares an upsert
 * adapter and two reusable delete statements. Each public method wraps a task class from this
 * package and passes it to CoroutinesRoom.execute, which runs it on Room's executor and resumes
 * the given continuation with the result. The write tasks reach the adapter and statements through
 * this object's public fields. The read path passes in a query object that the task itself
 * releases.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import login.db.entity.AccountEntity;

public final class AccountDaoImpl implements AccountDao {
  /**
   * Shared by every task created here; they open transactions on it, and it backs the adapter and
   * statements.
   */
  public final RoomDatabase database;

  /**
   * Used only through InsertAccountTask, which supplies the surrounding transaction.
   */
  public final EntityInsertionAdapter<AccountEntity> insertAdapter;

  /**
   * Reused across calls: DeleteAccountByIdTask acquires it, binds the id and must release it
   * afterward.
   */
  public final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Takes no parameters, so DeleteAnonymousAccountsTask only acquires, runs and releases it.
   */
  public final SharedSQLiteStatement deleteAnonymousStatement;

  public AccountDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means an account that conflicts with an existing row on a unique or
        // primary key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `tb_account` (`user_id`,`user_nick`,`anonymous`,`avatar`,`mail`,`mobile`,`bind_qq`,`bind_weixin`,`bind_weibo`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        // Placeholders are 1-based and follow the column list above; nullable strings bind SQL
        // NULL, while the int flags at 3 and 7 to 9 are bound directly.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userNick == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userNick);
        }
        stmt.bindLong(3, value.anonymous);
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        if (value.mail == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mail);
        }
        if (value.mobile == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mobile);
        }
        stmt.bindLong(7, value.bindQq);
        stmt.bindLong(8, value.bindWeixin);
        stmt.bindLong(9, value.bindWeibo);
        if (value.createTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.createTime);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_account` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_account WHERE user_id = ?";
        return _query;
      }
    };
    this.deleteAnonymousStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_account WHERE anonymous = 1";
        return _query;
      }
    };
  }

  @Override
  public Object addUser(AccountEntity account, Continuation<? super Unit> continuation) {
    // true selects Room's transaction path, which matches the transaction the task opens itself.
    return CoroutinesRoom.execute(database, true, new InsertAccountTask(this, account), continuation);
  }

  @Override
  public Object getById(String userId, Continuation<? super AccountEntity> continuation) {
    // The query is taken from Room's pool with one argument slot; QueryAccountTask releases it
    // after reading, so it must not be touched again here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_account WHERE user_id = ?", 1);
    _statement.bindString(1, userId);
    // false runs the read outside a transaction and null passes no cancellation signal; the
    // continuation receives an AccountEntity or null.
    return CoroutinesRoom.execute(database, false, null, new QueryAccountTask(this, _statement), continuation);
  }

  @Override
  public Object deleteAccountById(String userId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new DeleteAccountByIdTask(this, userId), continuation);
  }

  @Override
  public Object deleteAnonymousAccounts(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new DeleteAnonymousAccountsTask(this), continuation);
  }
}

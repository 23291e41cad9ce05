/*
 * Runs the shared delete-by-id statement for one account inside a transaction and completes with
 * Unit.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteAccountByIdTask implements Callable {
   public final AccountDaoImpl dao;

   public final String userId;

   public DeleteAccountByIdTask(AccountDaoImpl dao, String userId) {
      this.dao = dao;
      this.userId = userId;
   }

   @Override
   public Object call() throws Exception {
      SupportSQLiteStatement _stmt = this.dao.deleteByIdStatement.acquire();
      // A null id binds SQL NULL, and since = never matches NULL, that deletes nothing.
      if (this.userId == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, this.userId);
      }

      this.dao.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.dao.database.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         this.dao.database.endTransaction();
         // Releasing after endTransaction, on every path, returns the shared statement so later
         // calls can acquire it again.
         this.dao.deleteByIdStatement.release(_stmt);
      }
   }
}

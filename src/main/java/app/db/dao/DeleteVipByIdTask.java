/*
 * Removes the tb_vip rows for one user id through VipDaoImpl's shared statement, inside a
 * transaction, and completes with Unit.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteVipByIdTask implements Callable {
   public final VipDaoImpl dao;

   public final String userId;

   public DeleteVipByIdTask(VipDaoImpl dao, String userId) {
      this.dao = dao;
      this.userId = userId;
   }

   @Override
   public Object call() throws Exception {
      SupportSQLiteStatement _stmt = this.dao.deleteByIdStatement.acquire();
      // A null id binds NULL, which the = comparison never matches, so nothing is deleted.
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
         // Runs on every path, so the shared statement goes back for reuse even after a failure.
         this.dao.deleteByIdStatement.release(_stmt);
      }
   }
}

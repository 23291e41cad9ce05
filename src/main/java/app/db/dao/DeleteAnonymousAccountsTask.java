/*
 * Deletes, in one transaction, every account row whose anonymous flag is exactly 1; rows holding
 * other values such as 2 stay.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteAnonymousAccountsTask implements Callable {
   public final AccountDaoImpl dao;

   public DeleteAnonymousAccountsTask(AccountDaoImpl dao) {
      this.dao = dao;
   }

   @Override
   public Object call() throws Exception {
      SupportSQLiteStatement _stmt = this.dao.deleteAnonymousStatement.acquire();
      this.dao.database.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         // Without this mark, endTransaction below rolls the deletion back, for example when
         // executeUpdateDelete throws.
         this.dao.database.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         this.dao.database.endTransaction();
         this.dao.deleteAnonymousStatement.release(_stmt);
      }
   }
}

/*
 * Upserts one AccountEntity through the DAO's insertion adapter inside a transaction and completes
 * with Unit.
 */
package app.db.dao;

import java.util.concurrent.Callable;

import login.db.entity.AccountEntity;

import kotlin.Unit;

public class InsertAccountTask implements Callable {
   public final AccountDaoImpl dao;

   public final AccountEntity account;

   public InsertAccountTask(AccountDaoImpl dao, AccountEntity account) {
      this.dao = dao;
      this.account = account;
   }

   @Override
   public Object call() throws Exception {
      this.dao.database.beginTransaction();

      try {
         this.dao.insertAdapter.insert(this.account);
         this.dao.database.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         // Commits only if setTransactionSuccessful ran; an exception from insert leaves it
         // unmarked, so the write is rolled back.
         this.dao.database.endTransaction();
      }
   }
}

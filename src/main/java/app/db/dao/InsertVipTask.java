/*
 * Upserts one VipEntity through VipDaoImpl's insertion adapter in a transaction and completes with
 * Unit.
 */
package app.db.dao;

import java.util.concurrent.Callable;

import login.db.entity.VipEntity;

import kotlin.Unit;

public class InsertVipTask implements Callable {
   public final VipDaoImpl dao;

   public final VipEntity vip;

   public InsertVipTask(VipDaoImpl dao, VipEntity vip) {
      this.dao = dao;
      this.vip = vip;
   }

   @Override
   public Object call() throws Exception {
      this.dao.database.beginTransaction();

      try {
         // An exception here skips the success mark, so endTransaction rolls the write back and
         // the exception propagates out of call.
         this.dao.insertAdapter.insert(this.vip);
         this.dao.database.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         this.dao.database.endTransaction();
      }
   }
}

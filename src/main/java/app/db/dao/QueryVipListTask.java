/*
 * Maps every row of a prepared tb_vip query into a list of VipEntity, then closes the cursor and
 * releases the query; an empty result gives an empty list, not null.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import login.db.entity.VipEntity;

public class QueryVipListTask implements Callable {
   public final VipDaoImpl dao;

   public final RoomSQLiteQuery query;

   public QueryVipListTask(VipDaoImpl dao, RoomSQLiteQuery query) {
      this.dao = dao;
      this.query = query;
   }

   @Override
   public Object call() throws Exception {
      Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);

      List _result;
      try {
         int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
         int _cursorIndexOfVipType = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_type");
         int _cursorIndexOfVipValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "vip_valid_time");
         int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
         // Sized to the row count up front; the cursor starts before the first row, so moveToNext
         // visits every row in order.
         _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            VipEntity _item = new VipEntity();
            String _tmp = _cursor.getString(_cursorIndexOfUserId);
            // A single row with a null user_id makes the whole read fail with an exception, so no
            // partial list is returned.
            if (_tmp == null) {
               // user_id must not be null
               kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_tmp, "<set-?>");
               throw null;
            }

            _item.userId = _tmp;
            _item.vipType = _cursor.getString(_cursorIndexOfVipType);
            _item.vipValidTime = _cursor.getString(_cursorIndexOfVipValidTime);
            // Any nonzero stored value counts as true, for example 1 or 2, which matches the 1 or
            // 0 that VipDaoImpl writes.
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip) != 0;
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         this.query.release();
      }

      return _result;
   }
}

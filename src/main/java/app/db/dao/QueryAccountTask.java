/*
 * Reads at most one AccountEntity from a prepared tb_account query. It resolves each column index
 * by name, maps only the first row, and returns null when the cursor is empty. The query object is
 * released when the read finishes, so it must not be used after call returns.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import login.db.entity.AccountEntity;

public class QueryAccountTask implements Callable {
   public final AccountDaoImpl dao;

   public final RoomSQLiteQuery query;

   public QueryAccountTask(AccountDaoImpl dao, RoomSQLiteQuery query) {
      this.dao = dao;
      this.query = query;
   }

   @Override
   public Object call() throws Exception {
      AccountEntity _result = null;
      Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);

      try {
         // Indexes are looked up by name, so column order in the table does not matter; a missing
         // column throws before any row is read.
         int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
         int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nick");
         int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
         int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
         int _cursorIndexOfMail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
         int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
         int _cursorIndexOfBindQq = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_qq");
         int _cursorIndexOfBindWeixin = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_weixin");
         int _cursorIndexOfBindWeibo = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_weibo");
         int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
         // Only the first row is mapped: with two matching rows the second is ignored, and with
         // none _result stays null.
         if (_cursor.moveToFirst()) {
            AccountEntity _tmp = new AccountEntity();
            _tmp.userId = _cursor.getString(_cursorIndexOfUserId);
            _tmp.userNick = _cursor.getString(_cursorIndexOfUserNick);
            _tmp.anonymous = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmp.avatar = _cursor.getString(_cursorIndexOfAvatar);
            _tmp.mail = _cursor.getString(_cursorIndexOfMail);
            _tmp.mobile = _cursor.getString(_cursorIndexOfMobile);
            _tmp.bindQq = _cursor.getInt(_cursorIndexOfBindQq);
            _tmp.bindWeixin = _cursor.getInt(_cursorIndexOfBindWeixin);
            _tmp.bindWeibo = _cursor.getInt(_cursorIndexOfBindWeibo);
            _tmp.createTime = _cursor.getString(_cursorIndexOfCreateTime);
            _result = _tmp;
         }

         return _result;
      } finally {
         // Closing the cursor and releasing the pooled query happen even when mapping throws.
         _cursor.close();
         this.query.release();
      }
   }
}

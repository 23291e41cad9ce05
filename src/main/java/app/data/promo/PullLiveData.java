/*
 * Exposes the result of one tb_pull query as LiveData, computed on the given executor. The first
 * compute registers a PullInvalidationObserver for tb_pull so later changes to that table trigger
 * a recompute. Each compute reads every cursor row into a new list of PullEntity objects.
 */
package app.data.promo;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.client.core.data.ad.repository.entity.PullEntity;

public class PullLiveData extends ComputableLiveData<List<PullEntity>> {
    public final PullDaoImpl dao;
    public final RoomSQLiteQuery query;
    /**
     * Set on the first compute and held here, because the tracker keeps only a weak reference to
     * it.
     */
    public InvalidationTracker.Observer observer;

    public PullLiveData(PullDaoImpl dao, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<PullEntity> compute() {
        if (observer == null) {
            observer = new PullInvalidationObserver(this, "tb_pull");
            dao.__db.getInvalidationTracker().addWeakObserver(observer);
        }

        Cursor c = dao.__db.query(query);
        try {
            // Indexes are resolved by column name, so a result lacking any of these columns makes
            // compute throw IllegalArgumentException before any row is read.
            int _id = c.getColumnIndexOrThrow("_id");
            int title = c.getColumnIndexOrThrow("title");
            int img = c.getColumnIndexOrThrow("img");
            int is_force = c.getColumnIndexOrThrow("is_force");
            int start_at = c.getColumnIndexOrThrow("start_at");
            int end_at = c.getColumnIndexOrThrow("end_at");
            int scheme = c.getColumnIndexOrThrow("scheme");
            int time = c.getColumnIndexOrThrow("time");
            int login = c.getColumnIndexOrThrow("login");
            int vip = c.getColumnIndexOrThrow("vip");
            int status = c.getColumnIndexOrThrow("status");
            final List<PullEntity> result = new ArrayList<>(c.getCount());
            while(c.moveToNext()) {
                final PullEntity _item;
                _item = new PullEntity();
                _item.id = c.getInt(_id);
                _item.title  = c.getString(title);
                _item.img = c.getString(img);
                final int force;
                force = c.getInt(is_force);
                // is_force is stored as an integer and any non-zero value reads as true, so 1
                // becomes true and 0 false.
                _item.isForce = force != 0;
                _item.startAt = c.getLong(start_at);
                _item.endAt = c.getLong(end_at);
                _item.scheme = c.getString(scheme);
                _item.time = c.getString(time);
                _item.login = c.getInt(login);
                _item.vip = c.getInt(vip);
                _item.status = c.getInt(status);
                result.add(_item);
            }
            return result;
        } finally {
            // The cursor is closed even when reading a row throws; the list is returned only when
            // every row was read.
            c.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the pooled query to Room only when this object is collected, as every recompute
        // reuses the same bound query.
        query.release();
    }
}

/*
 * Holds the result of one tb_ad query as LiveData, computed on the given executor and recomputed
 * after the table changes. The first compute registers an AdInvalidationObserver for tb_ad. Each
 * compute then runs the query inside a transaction and maps every cursor row to an AdEntity.
 */
package app.data.promo;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.ad.entity.AdEntity;

public class AdLiveData extends ComputableLiveData<List<AdEntity>> {

    public final AdDaoImpl dao;
    public final RoomSQLiteQuery query;
    /**
     * Created on the first compute and added as a weak observer, so this field is the reference
     * that keeps it registered while this object lives.
     */
    public InvalidationTracker.Observer observer;

    public AdLiveData(AdDaoImpl dao, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<AdEntity> compute() {
        if (observer == null) {
            observer = new AdInvalidationObserver(this, "tb_ad");
            dao.__db.getInvalidationTracker().addWeakObserver(observer);
        }

        dao.__db.beginTransaction();
        try {
            Cursor c = dao.__db.query(query);
            try {
                int mid;
                int madvId;
                int mposition;
                int mruleId;
                int mimage;
                int mpath;
                int mtitle;
                int mstartTime;
                int mendTime;
                // Column indexes are looked up by name on each compute, so the result does not
                // depend on the column order of SELECT *. A missing column throws
                // IllegalArgumentException.
                mid = c.getColumnIndexOrThrow("id");
                madvId = c.getColumnIndexOrThrow("adv_id");
                mposition = c.getColumnIndexOrThrow("position");
                mruleId = c.getColumnIndexOrThrow("rule_id");
                mimage = c.getColumnIndexOrThrow("image");
                mpath = c.getColumnIndexOrThrow("path");
                mtitle = c.getColumnIndexOrThrow("title");
                mstartTime = c.getColumnIndexOrThrow("start_time");
                mendTime = c.getColumnIndexOrThrow("end_time");
                // The list is presized to the row count; an empty result gives an empty list, not
                // null.
                List<AdEntity> list = new ArrayList<>(c.getCount());

                while(c.moveToNext()) {
                    AdEntity entity = new AdEntity();
                    entity.id = c.getString(mid);
                    entity.advId = c.getString(madvId);
                    entity.position = c.getString(mposition);
                    entity.ruleId = c.getString(mruleId);
                    entity.image = c.getString(mimage);
                    entity.path = c.getString(mpath);
                    entity.title = c.getString(mtitle);
                    entity.startTime = c.getLong(mstartTime);
                    entity.endTime = c.getLong(mendTime);
                    list.add(entity);
                }
                // The transaction is marked successful only after every row has been read. The
                // inner finally closes the cursor before the outer one ends the transaction.
                dao.__db.setTransactionSuccessful();
                return list;
            } finally {
                c.close();
            }
        } finally {
            dao.__db.endTransaction();
        }
    }

    @Override
    public void finalize() {
        // Returns the pooled query to Room only when this object is garbage collected, since every
        // recompute reuses the same bound query.
        query.release();
    }
}

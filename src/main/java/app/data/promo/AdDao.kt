package app.data.promo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.ad.entity.AdEntity

/**
 * Room generates the implementation of this interface at build time.
 */
@Dao
interface AdDao {
    /** the ads of a position whose start and end times enclose [now] */
    @Query("SELECT * FROM tb_ad WHERE position=? AND start_time<=? AND end_time>=?")
    fun findAdWithinDate(position: String, now: Long): LiveData<List<AdEntity>>

    @Query("DELETE FROM tb_ad WHERE position=?")
    fun deletePositionData(position: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceAll(list: List<AdEntity>)
}

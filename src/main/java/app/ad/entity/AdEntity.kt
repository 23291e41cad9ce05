/*
 * Maps one row of the Room table tb_ad: a string-keyed ad with its position, advertiser and rule
 * ids, display fields and a start and end time.
 */
package app.ad.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "tb_ad",
    indices = [Index("position")]
)
class AdEntity {
    /**
     * Must be assigned before it is read or the entity is inserted, since reading an unassigned
     * lateinit property throws.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    lateinit var id: String

    @JvmField
    @ColumnInfo(name = "adv_id")
    var advId: String? = null

    @JvmField
    @ColumnInfo(name = "position")
    var position: String? = null

    @JvmField
    @ColumnInfo(name = "rule_id")
    var ruleId: String? = null

    @JvmField
    @ColumnInfo(name = "image")
    var image: String? = null

    @JvmField
    @ColumnInfo(name = "path")
    var path: String? = null

    @JvmField
    @ColumnInfo(name = "title")
    var title: String? = null

    /**
     * AdDao keeps rows whose start_time is at most now and whose end_time is at least now, so the
     * default end time of 0 fails that check for any positive now.
     */
    @JvmField
    @ColumnInfo(name = "start_time")
    var startTime: Long = 0

    @JvmField
    @ColumnInfo(name = "end_time")
    var endTime: Long = 0
}

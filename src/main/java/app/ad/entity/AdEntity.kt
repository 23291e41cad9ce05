package app.ad.entity

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on position serves queries that filter ads by that column.
 */
@Entity(
    tableName = "tb_ad",
    indices = [Index("position")]
)
class AdEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    lateinit var id: String

    @ColumnInfo(name = "adv_id")
    var advId: String? = null

    @ColumnInfo(name = "position")
    var position: String? = null

    @ColumnInfo(name = "rule_id")
    var ruleId: String? = null

    @ColumnInfo(name = "image")
    var image: String? = null

    @ColumnInfo(name = "path")
    var path: String? = null

    var tag: String? = null

    @ColumnInfo(name = "start_time")
    var startTime: Long = 0

    @ColumnInfo(name = "end_time")
    var endTime: Long = 0
}

package app.ad.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_pull")
class PullEntity {
    /**
     * The primary key column is "_id", not "id".
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    var id: Int = 0

    @ColumnInfo(name = "title")
    var title: String? = null

    @ColumnInfo(name = "img")
    var image: String? = null

    /**
     * Room stores this Boolean as an INTEGER 0 or 1.
     */
    @ColumnInfo(name = "is_force")
    var forced: Boolean = false

    @ColumnInfo(name = "start_at")
    var startAt: Long = 0

    @ColumnInfo(name = "end_at")
    var endAt: Long = 0

    @ColumnInfo(name = "scheme")
    var scheme: String? = null

    @ColumnInfo(name = "time")
    var time: String? = null

    @ColumnInfo(name = "login")
    var login: Int = 0

    @ColumnInfo(name = "vip")
    var vip: Int = 0

    @ColumnInfo(name = "status")
    var status: Int = 0
}

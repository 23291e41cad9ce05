/*
 * Maps one row of the Room table tb_pull: a record with a title, image, scheme, forced flag, start
 * and end window, and integer login, vip and status fields.
 */
package app.ad.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_pull")
class PullEntity {
    @PrimaryKey
    @JvmField
    @ColumnInfo(name = "_id")
    var id: Int = 0

    @JvmField
    @ColumnInfo(name = "title")
    var title: String? = null

    @JvmField
    @ColumnInfo(name = "img")
    var image: String? = null

    /**
     * Room stores this Boolean as an integer column.
     */
    @JvmField
    @ColumnInfo(name = "is_force")
    var forced: Boolean = false

    @JvmField
    @ColumnInfo(name = "start_at")
    var startAt: Long = 0

    @JvmField
    @ColumnInfo(name = "end_at")
    var endAt: Long = 0

    @JvmField
    @ColumnInfo(name = "scheme")
    var scheme: String? = null

    @JvmField
    @ColumnInfo(name = "time")
    var time: String? = null

    @JvmField
    @ColumnInfo(name = "login")
    var login: Int = 0

    @JvmField
    @ColumnInfo(name = "vip")
    var vip: Int = 0

    @JvmField
    @ColumnInfo(name = "status")
    var status: Int = 0
}

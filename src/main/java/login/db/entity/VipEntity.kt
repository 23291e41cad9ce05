/*
 * Room row for tb_vip holding one user's VIP type, validity time and flag, keyed by user_id.
 */
package login.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_vip")
class VipEntity(){
    @JvmField
    @ColumnInfo(name = "vip_type")
    var vipType: String? = null

    @JvmField

    @ColumnInfo(name = "vip_valid_time")
    var vipValidTime: String? = null

    @JvmField
    @ColumnInfo(name = "is_vip")
    var isVip = false

    /**
     * As the primary key, it allows at most one row per user.
     */
    @PrimaryKey
    @JvmField
    @ColumnInfo(name = "user_id")
    var userId: String = ""
}

/*
 * Room row for tb_account, keyed by user_id, holding profile fields and per-platform bind flags.
 */
package login.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_account")
class AccountEntity() {

    @JvmField

    @ColumnInfo(name = "user_nick")
    var userNick: String? = null

    @JvmField

    @ColumnInfo(name = "anonymous")
    var anonymous = 0

    @JvmField

    @ColumnInfo(name = "avatar")
    var avatar: String? = null

    @JvmField

    @ColumnInfo(name = "mail")
    var mail: String? = null

    @JvmField

    @ColumnInfo(name = "mobile")
    var mobile: String? = null


    @JvmField


    @ColumnInfo(name = "create_time")
    var createTime: String? = null

    /**
     * This is the only non-null text column, and its user_id name matches the key column of
     * tb_vip.
     */
    @PrimaryKey
    @JvmField
    @ColumnInfo(name = "user_id")
    var userId: String = ""

    /**
     * bind_qq, bind_weixin and bind_weibo all default to 2 for a newly constructed row.
     */
    @JvmField
    @ColumnInfo(name = "bind_qq")
    var bindQq = 2

    @JvmField

    @ColumnInfo(name= "bind_weixin")
    var bindWeixin = 2

    @JvmField

    @ColumnInfo(name = "bind_weibo")
    var bindWeibo = 2
}

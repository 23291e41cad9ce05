package app.db.dao

import androidx.room.Dao
import login.db.entity.VipEntity

/**
 * VIP rows in tb_vip; VipDaoImpl runs each call in Room's coroutine executor.
 */
@Dao
interface VipDao {
    suspend fun insertVip(vip: VipEntity)

    suspend fun deleteVipById(userId: String)

    suspend fun getVipById(userId: String): List<VipEntity>
}

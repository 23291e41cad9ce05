package app.db.dao

import androidx.room.Dao

/**
 * Empty DAO; it declares no queries yet.
 */
@Dao
interface VipDao {

}

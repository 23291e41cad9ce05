/*
 * Declares the Room database with the account and VIP tables at schema version 1, without
 * exporting the schema; Room generates the implementation.
 */
package cn.seldatra.istudy.login.repo.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.db.dao.AccountDao
import app.db.dao.VipDao
import login.db.entity.AccountEntity
import login.db.entity.VipEntity

/**
 * Changing either entity requires raising version and providing a migration or a fallback.
 */
@Database(entities = [AccountEntity::class,
    VipEntity::class], version = 1, exportSchema = false)
abstract class LoginDB : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    /**
     * Despite its name, sessionDao returns the VipDao.
     */
    abstract fun sessionDao(): VipDao
}

/*
 * Room database at schema version 1 with one table per entity, ad and pull, and one DAO for each;
 * no schema file is exported.
 */
package com.seldatra.android.ad.repository.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.ad.entity.AdEntity
import app.ad.entity.PullEntity
import app.data.promo.AdDao
import app.data.promo.PullDao

@Database(entities = [AdEntity::class, PullEntity::class], version = 1, exportSchema = false)
abstract class AdDB : RoomDatabase() {
    abstract fun adDao(): AdDao
    abstract fun pullDao(): PullDao
}

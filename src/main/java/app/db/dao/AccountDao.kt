package app.db.dao

import androidx.room.Dao
import login.db.entity.AccountEntity

/**
 * Accounts in tb_account; AccountDaoImpl runs each call in Room's coroutine executor.
 */
@Dao
interface AccountDao {
    suspend fun addUser(account: AccountEntity?)

    suspend fun getById(userId: String): AccountEntity?

    suspend fun deleteAccountById(userId: String)

    suspend fun deleteAnonymousAccounts()
}

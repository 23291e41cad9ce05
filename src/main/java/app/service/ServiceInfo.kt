package app.service

/**
 * The signed-in user as the app's services see it (app.bridge.UserInfoProvider answers from the
 * account).
 */
interface ServiceInfo {

    fun getKidId(): Int
    fun getKidCount(): Int
    fun getUnionId(): String
    fun getUserId(): String
    fun getUserNick(): String
    fun isLoggedIn(): Boolean
    fun isAnonymous(): Boolean
    fun getAvatar(): String
    fun getToken(): String

    fun isLogin(): Boolean = isLoggedIn()

    /** an account is there (anonymous or not) */
    fun isValid(): Boolean

    /** the child's age in years, null when unknown */
    fun getAge(): Int?

    /** reads the stored profile again */
    suspend fun loadProfile()

    /** updates the stored profile from the server */
    suspend fun syncProfile()
}

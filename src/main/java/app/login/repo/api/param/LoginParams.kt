package app.login.repo.api.param

/**
 * A login by mobile: the number and the SMS code sent to it.
 */
class LoginParams(val mobile: String, val verifyCode: String)

package app.service

/**
 * Connection and routing settings for one service, exposed read-only.
 */
interface ServiceInfo {

    val enabled: Boolean
    val scheme: String
    val secure: Boolean
    val host: String
    val path: String

    val token: String

    val region: String
    val priority: Int
    val timeout: Int
}

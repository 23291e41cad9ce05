package cn.seldatra.istudy.course.repo

/**
 * What the server sends for a course request whose local model is T. Each endpoint sends its own
 * shape, so it is left untyped here; the request's toResult(response) turns it into T.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ModelServer<T> = Any

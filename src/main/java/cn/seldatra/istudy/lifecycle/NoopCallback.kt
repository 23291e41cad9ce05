/*
 * Result callback with an empty body; BrowserLifecycle registers it second.
 */
package cn.seldatra.istudy.lifecycle

import lib.base.core.router.result.ResultCallback

class NoopCallback : ResultCallback()

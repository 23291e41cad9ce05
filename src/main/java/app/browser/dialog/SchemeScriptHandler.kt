/*
 * Injects the blank-target rewrite script, using schemeName as the link prefix.
 */
package app.browser.dialog

import app.browser.scheme.BlankTargetScriptInjector

internal class SchemeScriptHandler(defaults: BrowserDefaults,schemeName: String) : BlankTargetScriptInjector(openWebScheme = schemeName)

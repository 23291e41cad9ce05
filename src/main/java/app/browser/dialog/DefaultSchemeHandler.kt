/*
 * Applies UnknownUrlInterceptor's behaviour unchanged and is visible only within this module.
 */
package app.browser.dialog

import app.browser.scheme.UnknownUrlInterceptor

internal class DefaultSchemeHandler : UnknownUrlInterceptor()

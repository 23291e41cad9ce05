/*
 * Sorts UrlInterceptor items by ascending priority. Any element that is not a UrlInterceptor makes
 * the cast throw.
 */
package app.browser.web

import app.browser.bridge.UrlInterceptor

/**
 * 从小往大排
 * */
class PriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as UrlInterceptor).priority(), (b as UrlInterceptor).priority())
    }
}

/*
 * Declares PullItem, a class with no fields or methods.
 */
package app.ad.model

class PullItem

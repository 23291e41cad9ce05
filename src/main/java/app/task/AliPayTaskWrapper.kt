/*
 * Fixes PayTask2's input type to Any? and passes null as input.
 */
package app.task

abstract class AliPayTaskWrapper<Output> : PayTask2<Any?, Output?>(null)

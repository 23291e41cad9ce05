/*
 * Declares an empty open base class with no members or behaviour.
 */
package app.cos.part.model

open class PartModel {


}

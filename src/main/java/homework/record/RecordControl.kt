/*
 * Declares two hooks, called when recording starts and when it stops.
 */
package homework.record

interface RecordControl {

    fun onRecordStart()

    fun onRecordStop()

}

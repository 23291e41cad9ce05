/*
 * An empty class, of which AudioRecorder keeps one instance in its config field.
 */
package app.recorder.control

class RecorderConfig

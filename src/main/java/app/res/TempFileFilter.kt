/*
 * Accepts file names made of the given file's name followed by ".tmp.".
 */
package app.res

import java.io.File
import java.io.FilenameFilter

class TempFileFilter(val file: File) : FilenameFilter {

    override fun accept(dir: File?, name: String): Boolean {
        return name.startsWith(file.name + ".tmp.")
    }
}

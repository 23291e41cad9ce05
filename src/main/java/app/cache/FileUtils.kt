/*
 * Static helpers over java.io that report failure through return values and printed stack traces
 * instead of exceptions. Writing is the shared path: copyFile opens the source and hands it to
 * writeFile, which makes parent folders through createDirs and streams the bytes; replaceFile
 * clears the target through deletePath and then copies. createFile and replaceFile share the
 * FileUtils class lock.
 */
package app.cache

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset

object FileUtils {

    /**
     * 复制文件
     */
    @JvmStatic
    fun copyFile(sourceFilePath: String, destFilePath: String): Boolean {
        var sourceInputStream: InputStream? = null
        try {
            // A missing or unreadable source gives false here; from this point writeFile handles
            // the stream and reports its own result.
            sourceInputStream = FileInputStream(sourceFilePath)
            return writeFile(destFilePath, sourceInputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 创建文件
     */
    @JvmStatic
    @Synchronized
    fun createFile(path: String): File? {
        // Returns null for an empty path, a bare name with no parent, or a file that cannot be
        // created, for example because a directory already has that name; an existing regular file
        // is returned as is.
        if (path.isEmpty()) {
            return null
        }
        val file = File(path)
        if (file.isFile) {
            return file
        }
        val dir = file.parentFile
        if (dir != null) {
            synchronized(FileUtils::class.java) {
                if (!dir.isDirectory) {
                    var parentDir: File? = dir
                    // A regular file anywhere in the ancestor chain would make mkdirs fail, so the
                    // nearest one is deleted first: for "/data/x/y/f.txt" with a file at
                    // "/data/x", that file is removed and "/data/x/y" is created.
                    while (parentDir != null) {
                        if (parentDir.isFile) {
                            parentDir.delete()
                            break
                        }
                        parentDir = parentDir.parentFile
                    }
                    dir.mkdirs()
                }
            }
            try {
                val isFile = file.createNewFile()
                if (isFile) {
                    return file
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    @JvmStatic
    @Synchronized
    fun deleteFile(file: File): Boolean {
        // listFiles returns null on an I/O error or when access is denied, and that case reports
        // failure.
        if (file.isDirectory) {
            val files = file.listFiles() ?: return false
            for (i in files.indices) {
                // Depth first; the first child that cannot be deleted stops the walk and leaves
                // later siblings in place.
                val success = deleteFile(files[i])
                if (!success) {
                    return false
                }
            }
        }
        // A file that no longer exists counts as deleted, so a missing path returns true.
        return !file.exists() || file.delete()
    }

    /**
     * 删除文件
     */
    @JvmStatic
    fun deletePath(path: String): Boolean {
        // An empty path or a missing target counts as already deleted.
        if (path.isEmpty()) {
            return true
        }
        val target = File(path)
        if (!target.exists()) {
            return true
        }
        if (target.isFile) {
            return target.delete()
        }
        // Child results are not checked; any leftover child makes the final delete of the
        // non-empty directory return false, so that one result reports the whole removal.
        val files = target.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isFile) {
                    f.delete()
                } else {
                    deletePath(f.absolutePath)
                }
            }
        }
        return target.delete()
    }

    /**
     * 从路径中获取文件名(含后缀)
     */
    @JvmStatic
    fun getFileName(path: String): String {
        if (path.isEmpty()) {
            return ""
        }
        var filePath = path
        // Only a positive index starts a query, so a leading '?' is kept; "img/a.png?v=2" becomes
        // "a.png" after both cuts.
        val queryStart = filePath.indexOf('?')
        if (queryStart > 0) {
            filePath = filePath.substring(0, queryStart)
        }
        // Cuts at the last separator: "a/b/c.txt" gives "c.txt".
        val nameStart = filePath.lastIndexOf(SEPARATOR_CHAR)
        if (nameStart >= 0) {
            filePath = filePath.substring(nameStart + 1)
        }
        return filePath
    }

    @JvmStatic
    @Synchronized
    fun getFileSize(file: File): Long {
        var size: Long = 0
        // Sums lengths recursively; a directory that cannot be listed adds 0, and a missing file
        // has length 0.
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    if (f.isDirectory) {
                        size += getFileSize(f)
                    } else {
                        size += f.length()
                    }
                }
            }
        } else {
            size = file.length()
        }
        return size
    }

    @JvmStatic
    @Synchronized
    fun getFileSize(path: String): Long {
        if (path.isEmpty()) {
            return 0
        }
        val target = File(path)
        return getFileSize(target)
    }

    /**
     * 文件是否存在
     */
    @JvmStatic
    fun isFileExists(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val target = File(path)
        // Directories answer false even though they exist.
        return target.exists() && target.isFile
    }

    /**
     * 创建文件父目录
     */
    @JvmStatic
    fun createDirs(path: String): Boolean {
        var filePath = path
        if (!filePath.isEmpty()) {
            // Only the part before the last separator is created: "a/b/c.txt" makes "a/b". A path
            // with no separator, or with its only separator at index 0 such as "/c.txt", leaves
            // nothing and returns false.
            val dirEnd = filePath.lastIndexOf(File.separator)
            if (dirEnd == -1) {
                filePath = ""
            } else {
                filePath = filePath.substring(0, dirEnd)
            }
        }
        if (filePath.isEmpty()) {
            return false
        }
        val file = File(filePath)
        return file.exists() && file.isDirectory || file.mkdirs()
    }

    @JvmStatic
    fun replaceFile(file: File, target: File): Boolean {
        synchronized(FileUtils::class.java) {
            // An existing target is removed first through deletePath, which also clears a
            // directory standing at that path so a file can be opened there.
            return if (target.exists()) {
                deletePath(target.absolutePath)
                copyFile(file.absolutePath, target.absolutePath)
            } else {
                copyFile(file.absolutePath, target.absolutePath)
            }
        }
    }

    @JvmStatic
    fun readFile(filePath: String, charsetName: String = Charset.defaultCharset().name()): StringBuilder {
        val file = File(filePath)
        val fileContent = StringBuilder("")
        // A missing path or a directory gives an empty builder.
        if (!file.isFile) {
            return fileContent
        }
        try {
            val reader = BufferedReader(InputStreamReader(FileInputStream(file), charsetName))
            reader.use { reader ->
                var line: String? = null
                while (true) {
                    line = reader.readLine()
                    if (line == null) break
                    // Every line, the last included, gets "\r\n", so "a\nb" comes back as
                    // "a\r\nb\r\n"; an IOException part-way keeps what was already read.
                    fileContent.append(line)
                    fileContent.append("\r\n")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return fileContent
    }

    /**
     * 写文件
     */
    @JvmStatic
    fun writeFile(path: String, stream: InputStream, append: Boolean = false): Boolean {
        var res = false
        val file = File(path)
        var out: OutputStream? = null
        try {
            // Parent folders are made before opening; with append false an existing file is
            // truncated.
            createDirs(file.absolutePath)
            out = FileOutputStream(file, append)
            // Copies in 1024-byte chunks until read returns -1; the result turns true only after
            // the final flush.
            val buffer = ByteArray(1024)
            var len: Int
            len = stream.read(buffer)
            while (len != -1) {
                out!!.write(buffer, 0, len)
                len = stream.read(buffer)
            }
            out!!.flush()
            res = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (out != null) {
                try {
                    out.close()
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }
        return res
    }

    /**
     * Platform name separator, '/' on Android, used by getFileName.
     */
    val SEPARATOR_CHAR: Char
    init {
        val SEPARATOR = File.separator
        SEPARATOR_CHAR = File.separatorChar
    }
}

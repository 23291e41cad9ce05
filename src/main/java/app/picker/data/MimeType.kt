/*
 * Each constant carries its MIME string. excludedTypes builds a new read-only set of the seven
 * video types on every call.
 */
package app.picker.data

/**
 * The file types the image picker tells apart.
 */
enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    companion object {
        /** the types an image pick leaves out: the videos */
        fun excludedTypes(): Set<MimeType>? = setOf(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI)
    }
}

// Stand-in for the media picker library's MediaFileUtils (com.quexin.pickmedialib): file helpers.
package com.quexin.pickmedialib;

import java.io.File;

public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    /** The file at the path, or null for an empty path. */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }
}

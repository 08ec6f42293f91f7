package bralelio.vgyug.vyrq.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide result of the last document scan. The same list instance is returned every time
 * (FileTPActivity's adapter is backed by it), so it is changed only on the main thread.
 */
public class FileCache {
    /**
     * Final and never reassigned, so a reference kept by an adapter sees every later change.
     */
    private static final List<File> sharedFiles = new ArrayList<>();

    public static List<File> getSharedFiles() {
        return sharedFiles;
    }
}

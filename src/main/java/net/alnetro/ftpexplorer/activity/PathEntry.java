package net.alnetro.ftpexplorer.activity;

/**
 * Mutable pair of a path string and an int index.
 */
final class PathEntry {
    String path;
    int index;
    final FileViewLocalActivity activity;

    PathEntry(FileViewLocalActivity fileviewlocalactivity, String s, int i) {
        super();
        activity = fileviewlocalactivity;
        path = s;
        index = i;
    }
}

/*
 * Pairs a path with an index, together with the FileViewLocalActivity passed in at construction.
 */
package net.alnetro.ftpexplorer.activity;

final class PathEntry {
    String path;
    int index;
    final FileViewLocalActivity activity;

    PathEntry(FileViewLocalActivity fileviewlocalactivity, String path, int index) {
        super();
        activity = fileviewlocalactivity;
        this.path = path;
        this.index = index;
    }
}

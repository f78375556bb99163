package net.alnetro.linkus.helper.download;

/**
 * Told of download changes by DownloadManager2.
 */
interface DownloadListener {
}

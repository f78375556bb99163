package net.alnetro.linkus.helper.download;

/**
 * Told of download changes by SystemFacade.
 */
interface DownloadListener {
}

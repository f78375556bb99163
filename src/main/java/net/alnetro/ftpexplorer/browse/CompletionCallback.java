/*
 * Single-method callback signalling that some operation has completed.
 */
package net.alnetro.ftpexplorer.browse;

public interface CompletionCallback {
    void onCompleted();
}

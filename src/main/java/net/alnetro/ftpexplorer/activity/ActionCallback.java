/*
 * Empty marker interface in the activity package; it declares no methods.
 */
package net.alnetro.ftpexplorer.activity;

public interface ActionCallback {
}

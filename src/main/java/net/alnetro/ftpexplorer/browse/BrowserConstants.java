/*
 * A final class with no members declared.
 */
package net.alnetro.ftpexplorer.browse;

public final class BrowserConstants {
}

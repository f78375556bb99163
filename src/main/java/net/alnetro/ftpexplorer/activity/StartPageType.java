/*
 * Lists start page kinds: Home, Favorite, Category, NoSD and Invalid.
 */
package net.alnetro.ftpexplorer.activity;

public enum StartPageType {
	Home, Favorite, Category, NoSD, Invalid
}

/*
 * Screen access shared by browsers: context, view lookup, selection-change notice and back
 * handling.
 */
package net.alnetro.ftpexplorer.browse;

import android.content.Context;
import android.view.View;

public interface BrowserView {
    Context getContext();

    View findView(int id);

    void notifySelectionChanged();

    boolean isBackHandled();
}

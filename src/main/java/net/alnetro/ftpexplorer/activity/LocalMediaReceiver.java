/*
 * Broadcast receiver for a FileViewLocalActivity that logs each intent it gets and, on media
 * mounted or unmounted, posts a MediaReceiverRunnable to the UI thread to reload storage.
 */
package net.alnetro.ftpexplorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class LocalMediaReceiver extends BroadcastReceiver {
    final FileViewLocalActivity activity;

    LocalMediaReceiver(FileViewLocalActivity fileviewlocalactivity) {
        super();
        activity = fileviewlocalactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.v("FileViewFragment", "received broadcast:" + intent);
        // Other actions are only logged.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
            activity.runOnUiThread(new MediaReceiverRunnable(this));
    }
}

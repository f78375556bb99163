/*
 * Completion callback that starts a MoveTask when notified, so the move uses whatever target path
 * the activity holds at that moment.
 */
package net.alnetro.ftpexplorer.activity;

import net.alnetro.ftpexplorer.browse.CompletionCallback;

final class OperationCompleteListener implements CompletionCallback {
    final HomeActivity activity;

    OperationCompleteListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onCompleted() {
        (new MoveTask(activity)).execute(new Void[0]);
    }
}

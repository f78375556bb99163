/*
 * Handles the pause/resume button of a transfer row, choosing the action from the button's current
 * text.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.View;
import android.widget.Button;

import net.alnetro.ftpexplorer.R;

final class TransferButtonListener implements View.OnClickListener {
    final TransferAdapter adapter;
    private final int position;

    TransferButtonListener(TransferAdapter transferadapter, int position) {
        super();
        adapter = transferadapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String pauseText = adapter.activity.getString(R.string.pause);
        // shutdown takes no transfer, so position is used only when resuming.
        if (((Button) view).getText().equals(pauseText))
            adapter.activity.transferService.shutdown();
        else
            adapter.activity.transferService.startTransfer(adapter.getTransfer(position));
    }
}

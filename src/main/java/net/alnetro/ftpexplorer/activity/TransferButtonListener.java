package net.alnetro.ftpexplorer.activity;

import android.view.View;
import android.widget.Button;

import net.alnetro.ftpexplorer.R;

/**
 * Decides what to do from the button's label, so the labels set in TransferAdapter act as the
 * state.
 */
final class TransferButtonListener implements android.view.View.OnClickListener {
    final TransferAdapter adapter;
    private final int position;

    TransferButtonListener(TransferAdapter transferadapter, int i) {
        super();
        adapter = transferadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        String s = adapter.activity.getString(R.string.pause);
        // shutdown takes no transfer, so position is used only when resuming.
        if (((Button) view).getText().equals(s))
            adapter.activity.transferService.shutdown();
        else
            adapter.activity.transferService.startTransfer(adapter.getTransfer(position));
    }
}

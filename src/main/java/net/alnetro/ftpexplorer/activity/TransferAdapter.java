/*
 * Shows transfers from a TransferActivity in a list, using completedTransfers or activeTransfers
 * according to activity.showCompleted for both count and rows. getView reuses a TransferViewHolder
 * per row, then sets status text, progress bar, size text and action button from the
 * TransferInfo's status ordinal, byte counts and speed. Each bind attaches a
 * TransferButtonListener with the row position, which pauses or resumes through the activity's
 * transfer service.
 */
package net.alnetro.ftpexplorer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.transfer.TransferInfo;
import net.alnetro.ftpexplorer.transfer.TransferStatus;

public final class TransferAdapter extends BaseAdapter {
    final TransferActivity activity;

    public TransferAdapter(TransferActivity transferactivity) {
        super();
        activity = transferactivity;
    }

    /**
     * Picks the largest unit in which total is at least 1, using integer division that drops
     * fractions, and shows current in the same unit; a zero current prints only the total.
     * Example: current 1572864 and total 5242880 give 1 and 5, so "1MB / 5MB"; total 3000 with
     * current 0 gives 0 MB, then 2 KB, so "2KB".
     */
    private static String formatSize(long current, long total) {
        int currentUnits = (int) (current / 1024L / 1024L);
        int totalUnits = (int) (total / 1024L / 1024L);
        if (totalUnits > 0)
            if (current == 0L)
                return totalUnits + "MB";
            else
                return currentUnits + "MB / " + totalUnits + "MB";
        currentUnits = (int) (current / 1024L);
        totalUnits = (int) (total / 1024L);
        if (totalUnits > 0)
            if (current == 0L)
                return totalUnits + "KB";
            else
                return currentUnits + "KB / " + totalUnits + "KB";
        // Below 1 KB of total, raw byte counts are shown, for example total 500 gives "500B".
        if (current == 0L)
            return total + "B";
        else
            return current + "B / " + total + "B";
    }

    /**
     * Returns null when position is past the end of the chosen list, so getView skips filling that
     * row.
     */
    public final TransferInfo getTransfer(int position) {
        if (activity.showCompleted) {
            if (activity.completedTransfers.size() > position)
                return activity.completedTransfers.get(position);
        } else if (activity.activeTransfers.size() > position)
            return activity.activeTransfers.get(position);
        return null;
    }

    @Override
    public final int getCount() {
        if (activity.showCompleted)
            return activity.completedTransfers.size();
        else
            return activity.activeTransfers.size();
    }

    @Override
    public final Object getItem(int position) {
        return getTransfer(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TransferViewHolder transferviewholder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.transfer_item, null);
            transferviewholder = new TransferViewHolder(activity);
            transferviewholder.fileName = (TextView) view.findViewById(R.id.file_name);
            transferviewholder.status = (TextView) view.findViewById(R.id.transfer_status);
            transferviewholder.size = (TextView) view.findViewById(R.id.file_size);
            transferviewholder.icon = (ImageView) view.findViewById(R.id.file_icon);
            transferviewholder.line = (TextView) view.findViewById(R.id.line);
            transferviewholder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            transferviewholder.actionButton = (Button) view.findViewById(R.id.action_btn);
            view.setTag(transferviewholder);
        } else {
            transferviewholder = (TransferViewHolder) view.getTag();
        }
        TransferInfo transferinfo = getTransfer(position);
        if (transferinfo != null && transferinfo.ftpFileName != null) {
            transferviewholder.fileName.setText(transferinfo.ftpFileName);
            transferviewholder.icon.setImageResource(R.drawable.file_icon_default);
            transferviewholder.size.setText(formatSize(transferinfo.currentBytes, transferinfo.totalBytes));
            transferviewholder.progressBar.setVisibility(View.VISIBLE);
            // Progress and button visibility are reset first because the holder may come from a
            // recycled row in another state.
            transferviewholder.progressBar.setProgress(0);
            transferviewholder.actionButton.setVisibility(View.VISIBLE);
            if (transferinfo.transferStatus == TransferStatus.WAIT.ordinal()) {
                transferviewholder.status.setText(R.string.waiting);
                transferviewholder.actionButton.setVisibility(View.INVISIBLE);
            } else if (transferinfo.transferStatus == TransferStatus.COMPLETED.ordinal() || transferinfo.currentBytes >= transferinfo.totalBytes) {
                transferviewholder.status.setText(R.string.completed);
                transferviewholder.actionButton.setVisibility(View.INVISIBLE);
                transferviewholder.progressBar.setVisibility(View.GONE);
                transferviewholder.size.setText(formatSize(0L, transferinfo.totalBytes));
            } else {
                int progress = 0;
                // The guard avoids division by zero, and multiplying before dividing keeps small
                // ratios: 300 of 1200 bytes gives 30000 / 1200 = 25.
                if (transferinfo.totalBytes > 0L)
                    progress = (int) ((100L * transferinfo.currentBytes) / transferinfo.totalBytes);
                transferviewholder.progressBar.setProgress(progress);
                // Paused, aborted, failed and zero-speed transfers all show the paused label with
                // a resume button; otherwise the speed is shown in KB/S with a pause button.
                if (transferinfo.transferStatus == TransferStatus.PAUSED.ordinal() || transferinfo.transferStatus == TransferStatus.ABORTED.ordinal() || transferinfo.speed == 0 || transferinfo.transferStatus == TransferStatus.FAILED.ordinal()) {
                    transferviewholder.status.setText(R.string.paused);
                    transferviewholder.actionButton.setText(R.string.resume);
                } else {
                    transferviewholder.status.setText(transferinfo.speed + "KB/S");
                    transferviewholder.actionButton.setText(R.string.pause);
                }
            }
            // A new listener per bind keeps the position right for recycled rows.
            transferviewholder.actionButton.setOnClickListener(new TransferButtonListener(this, position));
        }
        return view;
    }
}

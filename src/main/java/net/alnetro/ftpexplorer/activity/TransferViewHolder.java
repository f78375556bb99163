/*
 * Caches the views of one transfer row so TransferAdapter.getView can reuse an inflated row
 * through its tag instead of looking each view up again.
 */
package net.alnetro.ftpexplorer.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class TransferViewHolder
{

    public TransferViewHolder(TransferActivity transferactivity)
    {
    	activity = transferactivity;
    }

    public ImageView icon;
    public TextView fileName;
    public TextView size;
    public TextView status;
    public TextView line;
    public ProgressBar progressBar;
    public Button actionButton;
    final TransferActivity activity;
}

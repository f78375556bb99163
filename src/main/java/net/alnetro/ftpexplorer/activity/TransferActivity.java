/*
 * Splits the transfer service's transfers into two lists and shows one of them depending on the
 * selected tab. Binding is asynchronous: the client calls onCompleted once the service is
 * available, and only then does the first reload happen. The service reports each change through
 * onTransferUpdated on the transfer's thread, and the activity moves the reload to the UI thread.
 * The clear button asks the service to drop transfers and then rebuilds the lists.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.browse.CompletionCallback;
import net.alnetro.ftpexplorer.transfer.FtpTransferService;
import net.alnetro.ftpexplorer.transfer.TransferInfo;
import net.alnetro.ftpexplorer.transfer.TransferListener;
import net.alnetro.ftpexplorer.transfer.TransferServiceClient;
import net.alnetro.ftpexplorer.transfer.TransferStatus;
import net.alnetro.linkus.helper.AbstractActivity;

/**
 * The transfer list: queued, running and paused transfers in one tab, completed ones in the
 * other, kept up to date by the transfer service.
 */
public class TransferActivity extends AbstractActivity implements TransferListener, CompletionCallback {
	/**
	 * True after the completed tab is tapped and false after the active tab; only a redraw follows
	 * the change.
	 */
	boolean showCompleted;
	ArrayList<TransferInfo> activeTransfers = new ArrayList<TransferInfo>();
	ArrayList<TransferInfo> completedTransfers = new ArrayList<TransferInfo>();
	/**
	 * Stays null until onCompleted, so the clear button does nothing before the service is bound.
	 */
	FtpTransferService transferService;
	private TransferServiceClient client;
	private TransferAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer);
		initViews();
		setTitleText(R.string.transfer_title);
		showFunText(R.string.clear);
		adapter = new TransferAdapter(this);
		((ListView) findViewById(R.id.transfer_listview)).setAdapter(adapter);
		View.OnClickListener clicks = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both tabs and the clear button. Any click that is not on a
				// tab is treated as clear.
				if (v.getId() == R.id.tab_active || v.getId() == R.id.tab_completed) {
					showCompleted = v.getId() == R.id.tab_completed;
					adapter.notifyDataSetChanged();
				} else if (transferService != null) {
					transferService.clearTransfers();
					reload();
				}
			}
		};
		findViewById(R.id.tab_active).setOnClickListener(clicks);
		findViewById(R.id.tab_completed).setOnClickListener(clicks);
		funButton.setOnClickListener(clicks);
		// The activity is passed both as the transfer listener and as the bind-completion
		// callback.
		client = new TransferServiceClient(this, this, this);
		client.bindService();
	}

	@Override
	protected void onDestroy() {
		client.unbindService();
		super.onDestroy();
	}

	/** The service is bound. */
	@Override
	public void onCompleted() {
		transferService = client.getService();
		reload();
	}

	/** Called on the transfer's thread. */
	@Override
	public void onTransferUpdated(TransferInfo info) {
		// reload() rebuilds lists that the adapter reads, so it must run on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reload();
			}
		});
	}

	private void reload() {
		// Both lists are rebuilt from scratch on every update rather than patched.
		activeTransfers.clear();
		completedTransfers.clear();
		for (TransferInfo info : transferService.getAllTransfers()) {
			// transferStatus is stored as an int, so it is compared with the ordinal. Any status
			// other than COMPLETED lands in the active list.
			if (info.transferStatus == TransferStatus.COMPLETED.ordinal())
				completedTransfers.add(info);
			else
				activeTransfers.add(info);
		}
		adapter.notifyDataSetChanged();
	}
}

/*
 * Base AsyncTask that loads a folder for an FtpPathPicker: loadInBackground runs off the UI
 * thread, then onPostExecute replaces the picker's entries and updates the list, empty view,
 * loading indicator and button label.
 */
package net.alnetro.ftpexplorer.browse;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import net.alnetro.linkus.helper.ApiException;
import a.a.a.n;

class ListLoadTask extends AsyncTask<Void, Integer, ArrayList<n>> {
	final FtpPathPicker owner;
	/**
	 * Set by a subclass in the background when loading fails; after loading it decides between the
	 * error display and the normal one.
	 */
	ApiException loadError = null;
	
	ListLoadTask(FtpPathPicker owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Default yields no entries; subclasses override it.
	 */
	protected ArrayList<n> loadInBackground() {
		return null;
	}

	@Override
	protected ArrayList<n> doInBackground(Void... params) {
		return loadInBackground();
	}

	@Override
	protected void onPostExecute(ArrayList<n> entries) {
		super.onPostExecute(entries);

		// Cleared and refilled in place because the adapter holds this same list; a null result
		// leaves it empty.
		owner.entries.clear();
		if (entries != null) {
			owner.entries.addAll(entries);
		}
		if (owner.entries.size() == 0) {
			owner.listView.setVisibility(View.GONE);
		} else {
			owner.listView.setVisibility(View.VISIBLE);
		}
		
		owner.adapter.notifyDataSetChanged();
		if (loadError != null) {
		    owner.activity.showToast(loadError.getMessage());
		    owner.activity.showLoadError();
		} else {
		    owner.activity.hideLoading();
		    if (owner.entries.size() == 0) {
		        owner.setEmptyViewVisible(true);
            } else {
                owner.setEmptyViewVisible(false);
            }
		}
		if (owner.getMode() == BrowseMode.Path_Pick) {
			owner.updateButtonLabel();
		}
	}

	/**
	 * The selection is cleared because the entries it refers to are about to be replaced.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		owner.activity.showLoading();
		owner.selectedEntries.clear();
	}
}

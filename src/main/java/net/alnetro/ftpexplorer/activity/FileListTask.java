/*
 * Base for tasks that change the home activity's directory listing. Subclasses override runTask,
 * which runs in the background and stores failures in error; onPostExecute then shows any error,
 * redraws the list, and sets the title and back button from currentPath.
 */
package net.alnetro.ftpexplorer.activity;

import android.os.AsyncTask;
import android.view.View;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.ApiException;

class FileListTask extends AsyncTask {
	final HomeActivity activity;
	ApiException error;

	FileListTask(HomeActivity activity) {
		super();
		this.activity = activity;
		error = null;
	}

	protected Void runTask(String... paths) {
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (error != null)
			activity.showError(error);

		// 更新当前路径目录文件列表
		activity.fileBrowserAdapter.notifyDataSetChanged();

		// 设置页面标题为FTP路径；如果已为根目录，则显示程序名称
		if (activity.currentPath != null && activity.currentPath.equals("/")) {
			activity.backView.setVisibility(View.INVISIBLE);
			activity.titleView.setText(R.string.app_name);
		} else {
			activity.backView.setVisibility(View.VISIBLE);
			activity.titleView.setText(activity.currentPath);
		}
	}

}

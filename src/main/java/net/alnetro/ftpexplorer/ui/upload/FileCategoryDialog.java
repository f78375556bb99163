/*
 * A dialog that offers a grid of ways to browse local files while passing along a remote path.
 * showForPath stores the path and shows the dialog. onCreate fills the grid from two parallel
 * resource arrays, and CategoryClickListener maps the clicked position to openCategory or
 * openFileView. Each of those starts an activity carrying the stored path under key_ftp_path. The
 * positive, negative, dismiss and setup hooks do nothing here.
 */
package net.alnetro.ftpexplorer.ui.upload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alnetro.ftpexplorer.R;
import net.alnetro.ftpexplorer.activity.FileCategoryLocalActivity;
import net.alnetro.ftpexplorer.activity.FileViewLocalActivity;
import net.alnetro.ftpexplorer.util.FileCategory;
import net.alnetro.linkus.helper.dialog.BaseDialog;

public final class FileCategoryDialog extends BaseDialog {
	Activity activity;
	String ftpPath;

	private LayoutInflater inflater;
	private Resources resources;

	public FileCategoryDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		this.resources = activity.getResources();

		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_select_updoad_file_category, null);
		super.setCustomView(layout);
		hideTitle();
	}

	/**
	 * Builds one map per grid cell with the keys img_id, content and id, and the SimpleAdapter
	 * binds img_id and content to the icon and name views. Arrays of different lengths throw
	 * IllegalArgumentException. For example, index 2 yields the music icon, its resolved string
	 * and id 2.
	 */
	private List<? extends Map<String, ?>> buildCategoryItems(int[] iconResIds, int[] contentResIds) {
		if (iconResIds.length != contentResIds.length) {
			throw new IllegalArgumentException("iconResIds length != contentResIds length");
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < contentResIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img_id", iconResIds[i]);
			map.put("content", resources.getString(contentResIds[i]));
			map.put("id", i);
			items.add(map);
		}
		return items;
	}

	// Opens the local file list filtered by the given category.
	void openCategory(FileCategory category) {
		Intent i = new Intent(context, FileCategoryLocalActivity.class);
		// ftpPath is null unless showForPath set it before the click.
		i.putExtra("key_ftp_path", ftpPath);
		// The enum value travels as a Serializable extra.
		i.putExtra("key_show_category", category);
		activity.startActivity(i);
	}

	protected final void openFileView() {
		Intent i = new Intent(context, FileViewLocalActivity.class);
		i.putExtra("key_ftp_path", ftpPath);
		activity.startActivity(i);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GridView gridFileCategory = (GridView) findViewById(R.id.gridFileCategory);

		// Both arrays must keep the same length and the order CategoryClickListener expects, with
		// index 4 as the entry for more files.
		int[] imgIds = { R.drawable.btn_pic_bg, R.drawable.btn_file_bg, R.drawable.btn_music_bg, R.drawable.btn_video_bg, R.drawable.btn_more_bg };
		int[] stringRes = { R.string.category_picture, R.string.category_document, R.string.category_music, R.string.category_video, R.string.more };
		List<? extends Map<String, ?>> categories = buildCategoryItems(imgIds, stringRes);
		SimpleAdapter adapter = new SimpleAdapter(activity, categories, R.layout.item_select_file_category, new String[] { "img_id", "content" }, new int[] {
				R.id.categoryIcon, R.id.categoryName });
		gridFileCategory.setAdapter(adapter);
		gridFileCategory.setOnItemClickListener(new CategoryClickListener(this));
	}

	@Override
	protected final boolean onPositiveClick() {
		return false;
	}

	@Override
	protected final void onNegativeClick() {

	}

	@Override
	protected final void onDismissed() {

	}

	@Override
	protected final void setup() {

	}

	/**
	 * The path is stored before show, so the click handlers include it in their intents.
	 */
	public final void showForPath(String ftpPath) {
		this.ftpPath = ftpPath;
		super.show();
	}

}

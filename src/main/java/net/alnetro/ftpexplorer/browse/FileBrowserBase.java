/*
 * Shared core of the FTP and local file browsers: it binds the host's list, path bar and dropdown
 * views, keeps the root and current path, and routes taps, back presses and crumb clicks.
 * Subclasses supply selection handling, folder loading and upward navigation, and call refresh
 * here first so the selection is cleared and the path bar redrawn before they reload. Back closes
 * the dropdown first, then clears any selection, and only then moves up a folder.
 */
package net.alnetro.ftpexplorer.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.AbstractActivity;
import net.alnetro.linkus.helper.AppLogger;

public abstract class FileBrowserBase {
	private BrowserHost host;
	private AppLogger logger = AppLogger.getLogger(FileBrowserBase.class.getSimpleName());
	protected AbstractActivity activity;
	protected BrowseMode mode;
	protected String currentPath;
	protected String rootPath;
	protected ListView listView;
	private View navigationBar;
	private TextView currentPathView;
	private ImageView pathPaneArrow;
    private View dropdownNavigation;
    private View emptyView;

    private View.OnClickListener clickListener = new PathPaneClickListener(this);
    private View.OnClickListener crumbClickListener = new PathCrumbClickListener(this);

	public FileBrowserBase(BrowserHost host) {
		assert host != null;
		this.host = host;
		// The host context must be an AbstractActivity or this cast fails; activity is set before
		// initViews because subclass overrides of initViews use it.
		this.activity = (AbstractActivity) this.host.getContext();
		// This may run a subclass override from the constructor, before that subclass's field
		// initializers have run.
		initViews();
		navigationBar = this.host.findView(R.id.navigation_bar);
		currentPathView = (TextView) this.host.findView(R.id.current_path_view);
		pathPaneArrow = (ImageView) this.host.findView(R.id.path_pane_arrow);
		this.host.findView(R.id.current_path_pane).setOnClickListener(clickListener);
		dropdownNavigation = this.host.findView(R.id.dropdown_navigation);
	}
	
	/**
	 * Appends a name without doubling the slash at the root: "/" and "docs" give "/docs", while
	 * "/docs" and "a" give "/docs/a".
	 */
	protected static String joinPath(String basePath, String entryName) {
        return basePath.equals("/") ? basePath + entryName : basePath + File.separator + entryName;
    }

	void setDropdownVisible(boolean visible) {
		dropdownNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The arrow follows the visibility just set: up when the dropdown is open, down when it is
        // closed.
        pathPaneArrow.setImageResource(dropdownNavigation.getVisibility() == View.VISIBLE ? R.drawable.arrow_up
                : R.drawable.arrow_down);
    }

	protected void initViews() {
		listView = (ListView) host.findView(R.id.file_path_list);
		listView.setLongClickable(false);
		listView.setOnItemClickListener(new BrowserItemClickListener(this));
	}

	public abstract void onItemClicked(View v, int position);

	/**
	 * Also moves the current path to the new root, so browsing starts there.
	 */
	public final void setRootPath(String path) {
		rootPath = path;
		currentPath = rootPath;
	}

	public final void setMode(BrowseMode mode) {
		this.mode = mode;
	}

	/**
	 * The empty view is looked up on first use; if the host has none, the call does nothing.
	 */
	public final void setEmptyViewVisible(boolean visible) {
        if (emptyView == null) {
            emptyView = host.findView(R.id.empty_view);
        }
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

	public final void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public abstract boolean hasSelection();

	public abstract void selectAll();

	/**
	 * Clearing comes first so a reload never keeps checks from the previous folder; the arrow is
	 * hidden while the current path is the root.
	 */
	public void refresh() {
		clearSelection();

		if (navigationBar != null && navigationBar.getVisibility() == View.VISIBLE) {
			host.findView(R.id.path_pane_arrow)
					.setVisibility(rootPath.equals(currentPath) ? View.GONE : View.VISIBLE);
			currentPathView.setText(host.formatPath(currentPath));
		}
	}

	public abstract boolean isAllSelected();

	public abstract void clearSelection();

	public abstract boolean navigateUp();

	public final void toggleSelectAll() {
		if (!isAllSelected())
			selectAll();
		else
			clearSelection();
	}

	public final BrowseMode getMode() {
		return mode;
	}

	public final String getRootPath() {
		return rootPath;
	}

	/**
	 * Returns true when the press was consumed, and false only when navigateUp did not consume it,
	 * so the caller can let the activity close.
	 */
	public final boolean onBackPressed() {
		if (dropdownNavigation.getVisibility() == View.VISIBLE) {
			setDropdownVisible(false);
			return true;
		}

		if (hasSelection()) {
			clearSelection();
			return true;
		}

		return navigateUp();
	}	


	/**
	 * Toggles the crumb dropdown. When hidden, it builds one row per slash in the formatted path,
	 * each indented 20 pixels more than the last and tagged with the path key up to that slash.
	 * For "/a/b" the rows are "/" (key from "") and "a" (key from "/a"); the last segment gets no
	 * row. At "/" no row is built and the dropdown stays hidden.
	 */
	protected final void showPathDropdown() {
		if (dropdownNavigation.getVisibility() != View.VISIBLE) {

			LinearLayout navList = (LinearLayout) dropdownNavigation.findViewById(R.id.dropdown_navigation_list);
			// Old rows are removed so reopening does not stack crumbs.
			navList.removeAllViews();

			String path = host.formatPath(currentPath);
			boolean isRoot = true;
			int lastIndex = 0;
			int padding = 0;
			while (true) {
				if (lastIndex == -1)
					break;
				if (path.equals("/"))
					break;
				int index = path.indexOf("/", lastIndex);
				if (index == -1)
					break;

				View btnLayout = LayoutInflater.from(activity).inflate(R.layout.dropdown_item, null);
				btnLayout.findViewById(R.id.list_item).setPadding(padding, 0, 0, 0);
				padding += 20;

				((ImageView) btnLayout.findViewById(R.id.item_icon))
						.setImageResource(isRoot ? R.drawable.dropdown_icon_root
								: R.drawable.dropdown_icon_folder);

				TextView folderName = (TextView) btnLayout.findViewById(R.id.path_name);
				String name = path.substring(lastIndex, index);
				// The segment before the leading slash is empty and is shown as "/".
				if (name.isEmpty())
					name = "/";
				folderName.setText(name);

				btnLayout.setOnClickListener(crumbClickListener);
				// PathCrumbClickListener reads this tag to jump to that folder.
				btnLayout.setTag(host.toPathKey(path.substring(0, index)));

				navList.addView(btnLayout);
				lastIndex = index + 1;
				isRoot = false;
			}
			if (navList.getChildCount() > 0)
				setDropdownVisible(true);

		} else {
			setDropdownVisible(false);
		}
	}
}

package net.alnetro.ftpexplorer.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import net.alnetro.ftpexplorer.model.FtpSelectedFile;

/**
 * Lists local folders for the local browser.
 */
public class FileListHelper {

	/**
	 * The entries of the folder, folders first and each group by name; hidden entries are left
	 * out. An unreadable folder gives an empty list.
	 */
	public ArrayList<FtpSelectedFile> listFolder(String path) {
		ArrayList<FtpSelectedFile> items = new ArrayList<FtpSelectedFile>();
		File[] files = new File(path).listFiles();
		if (files == null)
			return items;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		for (File file : files) {
			if (file.getName().startsWith("."))
				continue;
			FtpSelectedFile item = new FtpSelectedFile();
			item.path = file.getPath();
			item.name = file.getName();
			item.directory = file.isDirectory();
			items.add(item);
		}
		return items;
	}
}

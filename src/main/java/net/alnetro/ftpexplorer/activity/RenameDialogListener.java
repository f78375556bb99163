/*
 * Handles the rename dialog's button: it reads the new name from the dialog's text field and
 * starts a RenameTask with it, or shows a prompt when nothing was typed. The prompt reuses the
 * new-folder-name string resource.
 */
package net.alnetro.ftpexplorer.activity;

import android.content.DialogInterface;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.view.ClearEditText;

final class RenameDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    RenameDialogListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = ((ClearEditText) activity.renameView.findViewById(R.id.clearEditText1)).getText().toString();
        if (name == null || name.length() == 0)
            activity.showMessage(R.string.input_new_folder_name);
        else
            (new RenameTask(activity)).execute(new String[] {
                name
            });
    }
}

/*
 * Handles the create-folder dialog's button: it reads the typed name from the dialog's text field,
 * shows a prompt when the name is empty, and otherwise starts a CreateFolderTask with that name as
 * its single parameter.
 */
package net.alnetro.ftpexplorer.activity;

import android.content.DialogInterface;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.view.ClearEditText;

final class CreateFolderDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    CreateFolderDialogListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = ((ClearEditText) activity.createFolderView.findViewById(R.id.clearEditText1)).getText().toString();
        if (name == null || name.length() == 0)
            activity.showMessage(R.string.input_new_folder_name);
        else
            (new CreateFolderTask(activity)).execute(new String[] {
                name
            });
    }
}

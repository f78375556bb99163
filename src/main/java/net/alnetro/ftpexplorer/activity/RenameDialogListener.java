package net.alnetro.ftpexplorer.activity;

import android.content.DialogInterface;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.view.ClearEditText;

final class RenameDialogListener implements android.content.DialogInterface.OnClickListener {
    final HomeActivity activity;

    RenameDialogListener(HomeActivity homeactivity) {
        super();
        activity = homeactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = ((ClearEditText) activity.renameView.findViewById(R.id.clearEditText1)).getText().toString();
        // Empty input shows the same folder-name prompt. Text made only of spaces still starts the
        // rename.
        if (s == null || s.length() == 0)
            activity.showMessage(R.string.input_new_folder_name);
        else
            (new RenameTask(activity)).execute(new String[] {
                s
            });
    }
}

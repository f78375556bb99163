/*
 * Opens a file with ACTION_VIEW under the broad type the user chose in LocalFileBrowser's type
 * dialog.
 */
package net.alnetro.ftpexplorer.browse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileTypeListener implements DialogInterface.OnClickListener {
    private final String filePath;
    private final Context context;

    OpenFileTypeListener(String filePath, Context context) {
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String mime = "*/*";
        switch (which) {
            case 0: // text
                mime = "text/plain";
                break;
            case 1: // audio
                mime = "audio/*";
                break;
            case 2: // video
                mime = "video/*";
                break;
            case 3: // image
                mime = "image/*";
                break;
        }

        // open the file as the chosen type
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(new File(filePath)), mime);
        context.startActivity(it);

    }
}

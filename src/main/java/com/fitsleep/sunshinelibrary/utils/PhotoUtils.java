package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * A photo picked from the gallery (request code 9) or taken with the camera (request code 1414),
 * delivered to the activity's onActivityResult.
 */
public class PhotoUtils {

    /**
     * Callers match these codes in onActivityResult, so they must not collide with the activity's
     * other request codes.
     */
    public static final int REQUEST_PICK = 9;
    public static final int REQUEST_TAKE = 1414;

    /**
     * Where the camera writes the photo taken last.
     */
    public static Uri photoUri;

    /**
     * Lets the user choose between taking a photo and picking one.
     */
    public static void pickPhoto(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 is the first item, the camera; any other position is the
                        // gallery.
                        if (which == 0) {
                            takePhoto(activity);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            // The picked image's URI comes back in data.getData().
                            activity.startActivityForResult(intent, REQUEST_PICK);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The photo goes to a new file under the SD card's NokeLockCach folder, shared through the
     * app's "<package>.fileprovider" FileProvider from Android 7 on.
     */
    private static void takePhoto(Activity activity) {
        try {
            // Needs storage permission; without it the folder or the file cannot be created.
            File dir = new File(SdCardUtils.getRootPath() + "/NokeLockCach");
            if (!dir.exists()) {
                // The mkdirs result is ignored; a failure surfaces as an IOException from
                // createNewFile.
                dir.mkdirs();
            }
            File file = new File(dir, FileNameUtils.createFileName());
            // If the user cancels the camera, this empty file remains.
            file.createNewFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a manifest provider whose paths cover this folder,
                // otherwise IllegalArgumentException.
                photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                // Lets the camera app write through the content URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(file);
            }
            // With EXTRA_OUTPUT set, the camera returns no image data; read the photo from
            // photoUri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // photoUri is static, so it is lost if the process is killed while the camera is open.
            activity.startActivityForResult(intent, REQUEST_TAKE);
        } catch (IOException e) {
            // Only logged: the user sees nothing and no result arrives.
            LogUtils.log(PhotoUtils.class.getSimpleName(), "photo file: " + e.getMessage());
        }
    }
}

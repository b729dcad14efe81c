/*
 * Static one-line pass-throughs that build ExifInterface readers or forward settings, permission
 * requests and action-mode callbacks to the given objects, keeping no state.
 */
package com.syraria;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;
import android.view.ActionMode;

import com.hjq.permissions.PermissionFragment;

import io.dcloud.common.core.ui.keyboard.DCEditText;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrappers around platform calls that are only available on newer API levels.
 */
public final class ApiCompatHelper {

    /**
     * Any IOException from the ExifInterface constructor propagates unchanged to the caller.
     */
    public static ExifInterface newExifInterface(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static ExifInterface newExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    /**
     * Only sets the field; the preference takes effect when these options are later passed to a
     * decode call.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * The requestCode is forwarded unchanged so the caller can match the eventual result to this
     * request.
     */
    public static void requestPermissions(PermissionFragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void setCustomInsertionActionModeCallback(DCEditText editText, ActionMode.Callback callback) {
        editText.setCustomInsertionActionModeCallback(callback);
    }
}

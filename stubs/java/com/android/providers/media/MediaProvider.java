// Stand-in for the Android media provider (com.android.providers.media.MediaProvider, authority MediaStore.AUTHORITY),
// which the device supplies and Robolectric does not. The system calls its "scan_file" method when an app that targets
// an SDK below 30 hands the camera a file:// output (Intent.migrateExtraStreamToClipData): a file in shared storage is
// indexed and answered with its content uri; any other file gets none, and the intent keeps its file:// uri. Register it
// with Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

    private final List<String> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.equals("scan_file")) {
            return super.call(method, arg, extras);
        }
        Bundle out = new Bundle();
        if (arg.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/")) {
            if (!files.contains(arg)) {
                files.add(arg);
            }
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.indexOf(arg) + 1));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Query always answers null in this stub, and insert, update and delete below do nothing,
        // where the device media provider reads and changes its media index.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

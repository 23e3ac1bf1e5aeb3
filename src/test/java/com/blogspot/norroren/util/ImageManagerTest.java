/*
 * Checks that each ImageManager save path tried here reports failure instead of writing when the
 * target name is held by a folder that cannot be deleted. It also checks that a free name still
 * saves. With a media store that holds no rows and accepts no insert, overWriteCamera gives null.
 */
package com.blogspot.norroren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A media store with no rows that refuses every insert. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with the requested columns, so any lookup finds no row.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri from insert makes every insert into this store fail.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void savesReportFailureWhenTheOldFileCannotBeReplaced() throws Exception {
        // Registered under the MediaStore authority, so media store calls from the activity's
        // content resolver come here.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String dir = folder.getRoot().getPath();
        // A non-empty folder under the file's name cannot be deleted.
        assertTrue(new File(dir, "a.jpg/kept").mkdirs());

        assertFalse(ImageManager.saveJpg(activity, dir, "a.jpg", null, new byte[] {1}));
        // Null returns here and below mean failure, as false does for the boolean variants.
        assertNull(ImageManager.save(activity, activity.getContentResolver(), bitmap, dir, "a.jpg"));
        assertFalse(ImageManager.saveImage(activity, dir, "a.jpg", bitmap, null,
                Bitmap.CompressFormat.PNG));
        assertNull(ImageManager.saveImg(activity, dir, "a.jpg", bitmap));
        // A free name saves, returns that name and leaves a non-empty file.
        assertEquals("b.png", ImageManager.saveImg(activity, dir, "b.png", bitmap));
        assertTrue(new File(dir, "b.png").length() > 0);

        assertNull(ImageManager.overWriteCamera(activity.getContentResolver(), bitmap, "radar"));
    }
}

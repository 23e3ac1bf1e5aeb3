/*
 * Writes bitmaps or raw bytes to directory/filename and keeps the device's MediaStore images table
 * in step with those files. saveJpg, saveImage and savePNG first delete any file already at the
 * path, the first two also dropping its media row through delFileDB; they then make the directory
 * through mkDirIfnotExists, create the file anew and fill it. save chains saveJpg with addFileDB
 * so the new JPEG is registered; the addFileDB overloads insert rows whose DATA column holds the
 * full path and differ in the extra columns they fill. Helpers pick a free file name, copy files
 * through channels and build names from a timestamp.
 */
package com.blogspot.norroren.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class ImageManager {
    private static final String TAG = "ImageManager";
    /**
     * Table on external storage that every addFileDB insert targets; delFileDB searches the same
     * table by path.
     */
    private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Lets MediaStore.insertImage store the bitmap and create its row itself, with the given title
     * and no description, instead of writing a file at a chosen path as the other save methods do.
     */
    public static Uri overWriteCamera(ContentResolver cr, Bitmap wallbitmap, String title) {
        String uristr = "";
        uristr = MediaStore.Images.Media.insertImage(cr, wallbitmap, title, null);
        // insertImage returns null when the insert fails.
        return uristr == null ? null : Uri.parse(uristr);
    }

    //通常のSave
    public static Uri save(
            Activity activity,
            ContentResolver cr,
            Bitmap source,
            String directory,
            String filename) {
        // Writes source as a JPEG and only if that worked registers the file; a failed write
        // returns null and adds no row.
        Uri uri = null;

        boolean state = false;
        // jpegData is passed as null, so source must be non-null here; a null source would reach
        // fos.write(null), whose NullPointerException is not caught.
        state = saveJpg(activity, directory, filename, source, null);
        if (state) {
            Uri contentUri = addFileDB(cr, directory, filename);
            uri = contentUri;
        } else {
            uri = null;
        }

        return uri;
    }

    /**
     * Returns filename when nothing exists at directory/filename; otherwise inserts (0), (1) and
     * so on before the extension until a free name is found, so with "a.png" and "a(0).png" taken
     * the result is "a(1).png". A name without a dot gets ".jpg" appended, as "photo" becomes
     * "photo(0).jpg". No file is created.
     */
    public static String getSafeFilename(String directory, String filename) {
        String ext = ".jpg";
        String newFilename = filename;
        File saveFile = new File(directory + "/" + filename);
        if (saveFile.exists()) {
            // The counter goes before the name's own extension, whatever its case or kind.
            int dot = filename.lastIndexOf('.');
            if (dot >= 0)
                ext = filename.substring(dot);
            String[] strAry = {dot >= 0 ? filename.substring(0, dot) : filename};
            String filePath = directory + "/" + filename;
            File saveFile2 = new File(filePath);
            int j = 0;
            // The first check repeats the original path, which exists, so the loop runs at least
            // once and numbering starts at 0.
            while (saveFile2.exists()) {
                newFilename = strAry[0] + "(" + j + ")" + ext;
                filePath = directory + "/" + newFilename;
                saveFile2 = new File(filePath);
                j++;
            }
        }
        return newFilename;
    }

    //ファイルDB削除・直掘り削除・ディレクトリ取得
    public static boolean cleanPathFile(Activity activity, String directory, String filename) {
        // Removes any file at the path together with its media row, then makes sure directory
        // exists; returns true only when directory is a directory afterwards.
        boolean state = false;

        String filePath = directory + "/" + filename;
        boolean isDir = false;

        File saveFile = new File(filePath);
        if (saveFile.exists()) {
            try {
                saveFile.delete();
            } catch (SecurityException ex) {
                Log.w(TAG, ex);
            }
            delFileDB(activity, filePath);
        }

        try {
            boolean madeDir = mkDirIfnotExists(directory);
            // mkDirIfnotExists is false both for a failure and for a directory already there.
            isDir = madeDir || new File(directory).isDirectory();
        } catch (SecurityException ex) {
            Log.w(TAG, ex);
            isDir = false;

        }
        state = isDir;
        return state;
    }

    public static boolean saveJpg(
            Activity activity,
            String directory,
            String filename,
            Bitmap source,
            byte[] jpegData) {
        // Returns true only after the bitmap or byte array was written without an exception; each
        // failure path returns while state is still false.
        boolean state = false;

        String filePath = directory + "/" + filename;
        boolean written = false;
        FileOutputStream fos = null;

        File saveFile = new File(filePath);
        if (saveFile.exists()) {
            try {
                saveFile.delete();
            } catch (SecurityException ex) {
                Log.w(TAG, ex);
            }
            // Removing the old path's media row keeps the table from pointing at content that is
            // about to be replaced.
            delFileDB(activity, filePath);
        }

        try {
            // Its result is not needed: a directory that could not be made shows up below as an
            // IOException from createNewFile.
            mkDirIfnotExists(directory);

            File file = new File(directory, filename);
            Log.d(TAG, file.toString() + " new File");
            boolean created = file.createNewFile();
            // The old file could not be removed, so nothing is written.
            if (created == false) {
                return state;
            }

            fos = new FileOutputStream(file);

            // A non-null source wins and is compressed as JPEG at quality 100; jpegData is written
            // as is only when source is null.
            if (source != null) {
                source.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                fos.write(jpegData);
            }
            written = true;
        } catch (FileNotFoundException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } catch (IOException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } finally {
            // Closing in finally releases the stream on success and after each caught exception; a
            // failed close is ignored and does not change the result.
            if (fos != null)
                try {
                    fos.close();
                } catch (Throwable t) {
                }
        }
        state = written;
        return state;
    }

    //JPGだけサポート！！
    public static Uri addFileDB(
            ContentResolver cr,
            String directory,
            String filename) {
        // DATE_TAKEN is the insertion time in milliseconds, not when the picture was taken.
        long _now = System.currentTimeMillis();
        ContentValues values = new ContentValues(7);

        String filePath = directory + "/" + filename;

        // Lowercases the name and strips every ".jpg" and ".jpeg" in it, so "IMG_01.JPG" gives the
        // title "img_01"; other extensions stay in the title.
        String filename_withoutExt = filename.toLowerCase().replace(".jpg", "").replace(".jpeg", "");

        values.put(MediaStore.Images.ImageColumns.TITLE, filename_withoutExt);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, _now);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.ImageColumns.DATA, filePath);

        // insert returns the Uri of the new row, which save passes back to its own caller.
        Uri contentUri = cr.insert(IMAGE_URI, values);

        return contentUri;

    }

    //JPGだけサポート！！
    public static Uri addFileDB(
            ContentResolver cr,
            String directory,
            String filename,
            long _size,
            String _latitude,
            String _longitude) {
        // Builds the same row as the three-argument overload plus LATITUDE, LONGITUDE and SIZE;
        // the coordinates go in as the given strings.
        long _now = System.currentTimeMillis();
        ContentValues values = new ContentValues(8);

        String filePath = directory + "/" + filename;


        String filename_withoutExt = filename.toLowerCase().replace(".jpg", "").replace(".jpeg", "");

        values.put(MediaStore.Images.ImageColumns.TITLE, filename_withoutExt);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, _now);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.LATITUDE, _latitude);
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, _longitude);
        values.put(MediaStore.Images.ImageColumns.SIZE, _size);


        Uri contentUri = cr.insert(IMAGE_URI, values);

        return contentUri;

    }

    //JPGだけサポート！！
    public static Uri addFileDB(
            ContentResolver cr,
            String directory,
            String filename,
            long _size,
            String _latitude,
            String _longitude,
            int rotate) {
        // As the six-argument overload, plus rotate stored unchanged in the ORIENTATION column.
        long _now = System.currentTimeMillis();
        ContentValues values = new ContentValues(9);

        String filePath = directory + "/" + filename;


        String filename_withoutExt = filename.toLowerCase().replace(".jpg", "").replace(".jpeg", "");

        values.put(MediaStore.Images.ImageColumns.TITLE, filename_withoutExt);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, _now);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.LATITUDE, _latitude);
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, _longitude);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, rotate);
        values.put(MediaStore.Images.ImageColumns.SIZE, _size);


        Uri contentUri = cr.insert(IMAGE_URI, values);

        return contentUri;

    }

    //tag付Image DB
    public static Uri addFileDB(ContentResolver cr, ImageMediaTag item) {

        // Unlike the other overloads, every value but the path comes from item as given: nothing
        // is derived from the file name, and DATE_TAKEN holds item's date_taken string.
        String directory = item.directory;
        String filename = item.filename;
        String filePath = directory + "/" + filename;

        ContentValues values = new ContentValues(7);

        values.put(MediaStore.Images.ImageColumns.TITLE, item.title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, item.display_name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, item.date_taken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, item.mime_type);

        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.LATITUDE, item.latitude);
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, item.longitude);

        Uri contentUri = cr.insert(IMAGE_URI, values);

        return contentUri;
    }

    public static void delFileDB(Activity activity, String fullpathname) {

        // Looks for image rows whose DATA equals the full path exactly; the cursor from
        // managedQuery is managed by the Activity's lifecycle.
        String proj[] = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{fullpathname}, null);

        // No row for the path means nothing to delete.
        if (cursor.getCount() == 0) {
            return;
        } else {
            // Only the first matching row is removed; further rows with the same path stay.
            cursor.moveToFirst();
        }

        Long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        // Appends the row's _ID to the table Uri, giving the single-row Uri that delete removes.
        Uri.Builder deluri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
        deluri = ContentUris.appendId(deluri, id);
        Uri retvaluri = deluri.build();
        int delcount = activity.getContentResolver().delete(retvaluri, null, null);
        //既存ファイルを消しただけ
    }

    /**
     * Formats a millisecond timestamp in local time as the date with dashes, an underscore, then
     * hours, minutes and seconds joined by dots, giving a name without colons.
     */
    public static String createName(long dateTaken) {
        return DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString();
    }

    //ファイルをコピーする
    public static long copyTransfer(String src, String des) throws IOException {
        //src to des;
        long numBytesCopied = 0;

        // A missing src throws FileNotFoundException here, before anything is opened for writing.
        FileInputStream fileInputStream = new FileInputStream(src);
        FileChannel sourceChannel = fileInputStream.getChannel();
        FileOutputStream fileOutputStream;
        // If des cannot be opened, the source channel is closed before the exception is rethrown.
        try {
            fileOutputStream = new FileOutputStream(des);
        } catch (IOException ex) {
            sourceChannel.close();
            throw ex;
        }
        FileChannel destinationChannel = fileOutputStream.getChannel();
        try {
            // One transferTo call from offset 0 for the source's full size; the returned count is
            // what this call moved.
            numBytesCopied = sourceChannel.transferTo(
                    0, sourceChannel.size(), destinationChannel);
        } finally {
            // Both channels are closed whether or not the transfer threw.
            sourceChannel.close();
            destinationChannel.close();
        }

        return numBytesCopied;
    }

    /**
     * Same steps as saveJpg, but source is compressed in cmprFormat, so the format can match
     * filename's extension.
     */
    public static boolean saveImage(Activity activity, String directory, String filename, Bitmap source, byte[] jpegData, Bitmap.CompressFormat cmprFormat) {
        boolean state = false;
        String filePath = directory + "/" + filename;
        boolean written = false;
        FileOutputStream fos = null;

        File saveFile = new File(filePath);
        if (saveFile.exists()) {
            try {
                saveFile.delete();
            } catch (SecurityException ex) {
                Log.w(TAG, ex);
            }
            delFileDB(activity, filePath);
        }

        try {
            mkDirIfnotExists(directory);

            File file = new File(directory, filename);
            Log.d(TAG, file.toString() + " new File");
            boolean created = file.createNewFile();
            // The old file could not be removed, so nothing is written.
            if (created == false) {
                return state;
            }

            fos = new FileOutputStream(file);

            if (source != null) {
                // Quality 100 is the top setting for lossy formats; PNG is lossless and ignores
                // it.
                source.compress(cmprFormat, 100, fos);
            } else {
                fos.write(jpegData);
            }
            written = true;
        } catch (FileNotFoundException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } catch (IOException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (Throwable t) {
                }
        }
        state = written;
        return state;


    }

    //指定タイトルのImageMediaDB
    public static Uri addFileDB(ContentResolver cr, String directory, String filename, String title, String mimetype) {
        // Unlike the JPEG-only overloads, title and MIME type come from the caller, so rows for
        // other image types can be made.
        long _now = System.currentTimeMillis();
        ContentValues values = new ContentValues(7);

        String filePath = directory + "/" + filename;


        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, _now);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimetype);

        values.put(MediaStore.Images.ImageColumns.DATA, filePath);

        Uri contentUri = cr.insert(IMAGE_URI, values);

        return contentUri;

    }

    /**
     * Same writing steps as saveImage, using cmprFormat rather than always PNG, but needing only a
     * Context: any media row for an old file at the path is left in place.
     */
    public static boolean savePNG(Context activity, String directory, String filename, Bitmap source, byte[] jpegData, Bitmap.CompressFormat cmprFormat) {
        boolean state = false;
        String filePath = directory + "/" + filename;
        boolean written = false;
        FileOutputStream fos = null;

        File saveFile = new File(filePath);
        if (saveFile.exists()) {
            try {
                saveFile.delete();
            } catch (SecurityException ex) {
                Log.w(TAG, ex);
            }
        }

        try {
            mkDirIfnotExists(directory);

            File file = new File(directory, filename);
            Log.d(TAG, file.toString() + " new File");
            boolean created = file.createNewFile();
            // The old file could not be removed, so nothing is written.
            if (created == false) {
                return state;
            }

            fos = new FileOutputStream(file);

            if (source != null) {
                source.compress(cmprFormat, 100, fos);
            } else {
                fos.write(jpegData);
            }
            written = true;
        } catch (FileNotFoundException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } catch (IOException ex) {
            Log.w(TAG, ex);
            written = false;
            return state;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (Throwable t) {
                }
        }
        state = written;
        return state;


    }

    /**
     * Returns true only when mkdirs created the directory just now; an existing path, a failed
     * mkdirs or a SecurityException all give false, so false alone does not mean the directory is
     * missing.
     */
    public static boolean mkDirIfnotExists(String path) {
        boolean mkDirState = false;
        Boolean mkDirStateMkDirs = false;
        try {
            File path2 = new File(path);
            // exists is also true for a plain file at path, which then returns false and no
            // directory is made.
            if (path2.exists()) return mkDirState;
            mkDirStateMkDirs = path2.mkdirs();
            mkDirState = mkDirStateMkDirs;
            Log.d(TAG, path2.toString() + " create");

        } catch (SecurityException e) {
            Log.d(TAG, "Err mkDirIfnotExists()");
            mkDirState = false;
        }
        return mkDirState;

    }

    /**
     * True when anything, file or directory, exists at directory/filename.
     */
    public static boolean checkFileExists(String directory, String filename) {
        String filePath = directory + "/" + filename;
        File saveFile = new File(filePath);
        if (saveFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes source as PNG through savePNG and returns filename itself, not the full path, on
     * success, or null when savePNG reports failure or throws.
     */
    public static String saveImg(Context context, String directory, String filename, Bitmap source) {
        String filepath = filename;
        //PNG保存
        boolean state = false;
        // Any Exception, such as the NullPointerException from a null source with null data, is
        // logged and turned into a null result.
        try {
            state = ImageManager.savePNG(context, directory, filename, source, null, Bitmap.CompressFormat.PNG);
            if (state == false) {
                Log.e("ImageManager savePng", "savePNG Error");
                filepath = null;
            }
        } catch (Exception e) {
            Log.e("ImageManager savePng", e.getMessage());
            filepath = null;
        }

        return filepath;

    }


}

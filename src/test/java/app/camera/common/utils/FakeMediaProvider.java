/*
 * Stands in for the media provider in tests. Each insert appends a File to files and returns a Uri
 * whose id is the list size at that moment. It also registers input and output stream suppliers
 * for that Uri with Robolectric's resolver, so reads and writes go to the file. query answers any
 * row Uri with that row's path, and the cursor is kept so tests can check it was closed.
 */
package app.camera.common.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's media provider, which Robolectric lacks: each inserted picture is a row (its id the
 * row number) backed by a file, its DATA path, whose bytes the resolver's streams read and write
 * (registered with Robolectric's resolver, which serves them without file descriptors).
 */
public class FakeMediaProvider extends ContentProvider {

    /**
     * Index i holds the file for row id i+1.
     */
    public final List<File> files = new ArrayList<>();
    /**
     * Holds the most recent cursor returned by query, so a test can assert the app closed it.
     */
    public Cursor lastCursor;

    public static FakeMediaProvider install() {
        return Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A picture already in the gallery, as the gallery's picker hands it out. */
    public Uri add(File picture) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getPath());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public File file(Uri uri) {
        // Ids are 1-based, so the first inserted picture (id 1) is files.get(0). An id that was
        // never inserted throws IndexOutOfBoundsException.
        return files.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        // A row with no DATA path gets a cache file named after its index, so the first such row
        // is media0 with id 1. The file is created only when the output stream is opened.
        File file = path != null ? new File(path) : new File(getContext().getCacheDir(), "media" + files.size());
        files.add(file);
        // The id is taken after the add, so it is the new size. This keeps it one ahead of the
        // file's index.
        Uri row = ContentUris.withAppendedId(uri, files.size());
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(row, opening(() -> new FileInputStream(file)));
        resolver.registerOutputStreamSupplier(row, opening(() -> new FileOutputStream(file)));
        return row;
    }

    /**
     * Supplier cannot throw checked exceptions, so an exception from opening a stream, such as
     * FileNotFoundException, is rethrown wrapped in a RuntimeException.
     */
    private static <T> Supplier<T> opening(Callable<T> open) {
        return () -> {
            try {
                return open.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // The projection, selection and sort order are ignored, and the cursor always holds one
        // row with just the DATA column.
        cursor.addRow(new Object[]{file(uri).getPath()});
        return lastCursor = cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates and deletes change nothing and report zero rows affected.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}

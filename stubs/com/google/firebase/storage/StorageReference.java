// Stand-in for the file storage service's StorageReference: a path in a bucket, kept as a local
// file under <tmpdir>/firebase-storage/<bucket>/<path>.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Writes the bytes at once; the returned task reports the outcome later on the main thread. */
    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }

    /** @return later, the file's Uri, or a failure if nothing is stored here */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            File file = getFile();
            if (file.isFile()) {
                source.setResult(Uri.fromFile(file));
            } else {
                source.setException(new FileNotFoundException("Object does not exist at location: " + path));
            }
        });
        return source.getTask();
    }

    File getFile() {
        File folder = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), bucket);
        return new File(folder, path);
    }
}

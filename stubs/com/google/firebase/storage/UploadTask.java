// Stand-in for the file storage service's UploadTask: the bytes are written to the local file at
// once, then progress and the outcome are reported later on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TaskSnapshot snapshot;
    /** The write error, or null when the bytes were stored. */
    private final IOException failure;
    private boolean finished;
    /** Calls waiting for the outcome: progress listeners first, then success or failure ones. */
    private final List<Runnable> progressCalls = new ArrayList<>();
    private final List<Runnable> outcomeCalls = new ArrayList<>();

    UploadTask(StorageReference reference, byte[] bytes) {
        IOException error = null;
        try {
            File file = reference.getFile();
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            error = e;
        }
        failure = error;
        snapshot = failure == null
                ? new TaskSnapshot(reference, new StorageMetadata(reference), bytes.length, bytes.length)
                : new TaskSnapshot(reference, null, 0, bytes.length);
        handler.post(() -> {
            finished = true;
            progressCalls.forEach(Runnable::run);
            outcomeCalls.forEach(Runnable::run);
        });
    }

    /** Runs the call with the outcome: later if it is not known yet, else posted. */
    private void whenFinished(List<Runnable> calls, Runnable call) {
        if (finished) {
            handler.post(call);
        } else {
            calls.add(call);
        }
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        whenFinished(progressCalls, () -> listener.onProgress(snapshot));
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (failure == null) {
            whenFinished(outcomeCalls, () -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            whenFinished(outcomeCalls, () -> listener.onFailure(failure));
        }
        return this;
    }

    public static class TaskSnapshot {

        private final StorageReference storage;
        private final StorageMetadata metadata;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(StorageReference storage, StorageMetadata metadata, long bytesTransferred,
                long totalByteCount) {
            this.storage = storage;
            this.metadata = metadata;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        /** @return the stored file's metadata, or null if nothing was stored */
        public StorageMetadata getMetadata() {
            return metadata;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}

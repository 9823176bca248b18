// Stand-in for the sign-in service's FirebaseAuth: signs a user in locally, with no accounts kept.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** @return the signed-in user, or null when signed out */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Any non-empty email and password sign in. The uid is derived from the email, so the same
     * email always gets the same uid. The task completes later on the main thread.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                source.setException(new Exception("The email and password must not be empty."));
                return;
            }
            String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
            FirebaseUser user = new FirebaseUser(uid, email);
            currentUser = user;
            source.setResult(() -> user);
        });
        return source.getTask();
    }
}

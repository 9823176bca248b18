// Stand-in for the file storage service's FirebaseStorage: files kept in a local folder.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** @param gsUrl "gs://bucket" or "gs://bucket/path" */
    public StorageReference getReferenceFromUrl(String gsUrl) {
        String rest = gsUrl.substring("gs://".length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return new StorageReference(rest, "");
        }
        return new StorageReference(rest.substring(0, slash), rest.substring(slash + 1));
    }
}

// Stand-in for the sign-in service's AuthResult: the outcome of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}

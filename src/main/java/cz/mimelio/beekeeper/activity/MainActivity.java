/*
 * The sign-in screen. If Firebase already has a signed-in user, it starts the beehive list and
 * closes right away, without setting up the form. Otherwise the button signs in with the email and
 * password as typed. If sign-in succeeds, the beehive list opens the same way. If it fails, a
 * dialog shows the error message from the task.
 */
package cz.mimelio.beekeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import cz.mimelio.beekeeper.R;

/**
 * Sign-in screen, the launcher. A signed-in user goes straight on to the beehive list.
 */
public class MainActivity extends AbstractActivity
{
    private FirebaseAuth mFirebaseAuth;

    EditText editTextEmail;
    EditText editTextPassword;
    Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAuth = FirebaseAuth.getInstance();
        // The early return also skips the form setup for a screen that is already closing.
        if(mFirebaseAuth.getCurrentUser() != null)
        {
            openBeehiveList();
            return;
        }

        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);

        buttonLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                login();
            }
        });
    }

    private void login()
    {
        // The email and password are sent exactly as typed, without trimming. Because the listener
        // is tied to this activity, the Task API removes it when the activity stops.
        mFirebaseAuth.signInWithEmailAndPassword(editTextEmail.getText().toString(), editTextPassword.getText().toString())
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>()
                {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task)
                    {
                        // A failed task has an exception, and its message becomes the body of the
                        // dialog.
                        if(task.isSuccessful())
                            openBeehiveList();
                        else
                            showDialogOk(getResources().getString(R.string.login_failed), task.getException().getMessage());
                    }
                });
    }

    private void openBeehiveList()
    {
        startActivity(new Intent(this, BeehiveListActivity.class));
        // Closing the sign-in screen means Back from the beehive list does not return to it.
        finish();
    }
}

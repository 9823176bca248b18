/*
 * Shared base for the screens that create or edit a beehive. onCreate binds the form fields,
 * restores the beehive and camera photo saved across recreation, and puts a map fragment in the
 * layout with a marker at the hive's coordinates when both are known. Tapping the map opens the
 * place picker, whose result writes latitude and longitude into mBeehive and moves the marker.
 * Tapping the image or the camera menu item takes a photo whose thumbnail is kept in
 * mImagePhotoBitmap. Subclasses validate with checkRequiredItems and getOrderInteger and call
 * saveBitmapAndSaveToFirebase, which uploads a photo and stores its download URL in the hive
 * record.
 */
package cz.mimelio.beekeeper.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.fragment.MapShowerFragment;
import cz.mimelio.beekeeper.model.Beehive;
import cz.mimelio.beekeeper.utils.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract for EditingActivity or AddingActivity
 */
public class AbstractBeehiveActivity extends AbstractSecureActivity implements MapShowerFragment.OnFragmentInteractionListener
{
    /**
     * Request code for the place picker; it differs from REQUEST_IMAGE_CAPTURE so onActivityResult
     * can tell the two results apart.
     */
    int PLACE_PICKER_REQUEST = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 111;

    private FragmentManager mFragmentManager;
    protected MapShowerFragment mMapFragment;

    protected String mBeehiveKey;
    /**
     * Beehive being added or edited. The place picker result and the photo upload write into it,
     * and it is saved under BEEHIVE across recreation.
     */
    protected Beehive mBeehive = null;
    /**
     * Last camera thumbnail, null until a photo is taken; it is saved under PHOTO so the preview
     * survives recreation.
     */
    Bitmap mImagePhotoBitmap = null;

    // constants for Saving state
    public static final String BEEHIVE = "beehive";
    public static final String PHOTO = "photo";

    EditText editTextName;
    EditText editTextColor;
    EditText editTextOrder;
    EditText editTextLocation;
    EditText editTextDescription;
    protected ImageView mImageView;

    Button buttonSubmit;

    /**
     * Menu.FIRST; the logout item in AbstractSecureActivity uses Menu.FIRST + 1, so the two ids do
     * not clash.
     */
    private static final int MENU_PHOTO = Menu.FIRST;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Views are looked up right after super.onCreate, so the layout holding these ids must
        // already be set when this runs.
        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextColor = (EditText) findViewById(R.id.editTextColor);
        editTextOrder = (EditText) findViewById(R.id.editTextOrder);
        editTextLocation = (EditText) findViewById(R.id.editTextLocation);
        editTextDescription = (EditText) findViewById(R.id.editTextDescription);

        mImageView = (ImageView) findViewById(R.id.imageView);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        mFragmentManager = getSupportFragmentManager();

        // save state
        if(savedInstanceState != null)
        {
            // Both values are restored before the map fragment is built, so a hive location picked
            // before recreation gets its marker again.
            this.mBeehive = savedInstanceState.getParcelable(BEEHIVE);

            // photo
            mImagePhotoBitmap = savedInstanceState.getParcelable(PHOTO);
            if(mImagePhotoBitmap != null)
                mImageView.setImageBitmap(mImagePhotoBitmap);

        }

        // create and intializa map fragment
        this.mMapFragment = MapShowerFragment.newInstance();

        // Coordinates are boxed and may be null; the marker is set only when both exist, otherwise
        // the map starts without one.
        if(mBeehive != null && mBeehive.getLatitude() != null && mBeehive.getLongitude() != null)
        {
            // set marker
            mMapFragment.setMarker(new MarkerOptions()
                    .position(new LatLng(mBeehive.getLatitude(), mBeehive.getLongitude()))
                    .title(mBeehive.getName()));
        }

        // replace swaps the new fragment in for whatever the container holds, so a fragment
        // restored by the system is not left alongside it.
        mFragmentManager.beginTransaction().replace(R.id.fragment_map_picker, mMapFragment).commit();

        // handle click on photo
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onLaunchCamera();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Added after the logout item created by the parent's onCreateOptionsMenu; shown in the
        // action bar with a camera icon when there is room.
        MenuItem photo_menu = menu.add(Menu.NONE, MENU_PHOTO, Menu.NONE, getResources().getString(R.string.menu_photo));
        photo_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        photo_menu.setIcon(R.drawable.ic_photo_camera_black_24px);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_PHOTO:
                // Same action as tapping the image view.
                onLaunchCamera();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Callback from the map fragment when the map is tapped. With known coordinates the bounds are
     * a single point, e.g. 49.2,16.6 to 49.2,16.6, so the picker opens on the hive; otherwise it
     * opens with its default view. If Play services are missing or need repair, the picker is not
     * started and a dialog shows the exception message instead.
     */
    @Override
    public void onAfterFragmentMapClickListener()
    {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        if(mBeehive != null && mBeehive.getLatitude() != null && mBeehive.getLongitude() != null)
            builder.setLatLngBounds(new LatLngBounds(
                    new LatLng(mBeehive.getLatitude(), mBeehive.getLongitude()),
                    new LatLng(mBeehive.getLatitude(), mBeehive.getLongitude())));
        try
        {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            showDialogOk("GooglePlayServicesRepairableException", getResources().getText(R.string.exception_google_play_service_repairable) + "(" + e.getMessage()+")");
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            showDialogOk("GooglePlayServicesNotAvailableException", getResources().getText(R.string.exception_google_play_service_not_available) + "(" + e.getMessage()+")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code; a result other than RESULT_OK leaves the beehive
        // and photo unchanged.
        if (requestCode == PLACE_PICKER_REQUEST)
        {
            if (resultCode == RESULT_OK)
            {
                Place place = PlacePicker.getPlace(this, data);


                // The picked place replaces both coordinates, and the marker is redrawn with the
                // hive name as its title.
                mBeehive.setLatitude(place.getLatLng().latitude);
                mBeehive.setLongitude(place.getLatLng().longitude);
                mMapFragment.setMarker(new MarkerOptions()
                    .position(new LatLng(mBeehive.getLatitude(), mBeehive.getLongitude()))
                    .title(mBeehive.getName()));
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE)
        {
            if (resultCode == RESULT_OK)
            {
                Bundle extras = data.getExtras();
                // Without an output URI the camera app returns a small thumbnail bitmap in the
                // data extra; it replaces any earlier photo and its preview.
                mImagePhotoBitmap = (Bitmap) extras.get("data");
                mImageView.setImageBitmap(mImagePhotoBitmap);

            }
        }
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putParcelable(BEEHIVE, this.mBeehive);
        outState.putParcelable(PHOTO, this.mImagePhotoBitmap);
        super.onSaveInstanceState(outState);
    }

    /**
     * check if all required items are filled.
     * If not set error message to EditText
     * @return true if all required items are filled
     */
    protected boolean checkRequiredItems()
    {
        // Only the name is required; trimming makes a whitespace-only name count as empty. The
        // error is shown on the field and the caller gets false.
        if(editTextName.getText().toString().trim().equals(""))
        {
            editTextName.setError(getResources().getText(R.string.required_beehive_name));
            return false;
        }

        return true;
    }

    public void onLaunchCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture, in which case nothing
        // happens and the user gets no message.
        if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null)
        {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Does nothing when bitmap is null. Otherwise it compresses the bitmap to JPEG at quality 100,
     * uploads the bytes to the path built from typeOfPhoto and photoRef, then asks for the file's
     * download URL, stores it in mBeehive and writes it to the urlPhoto child of
     * beehiveDatabaseReference. The progress dialog shown here is closed on success, on a failed
     * upload or URL request, and when the snapshot has no metadata.
     */
    public void saveBitmapAndSaveToFirebase(Bitmap bitmap,
        final DatabaseReference beehiveDatabaseReference, String typeOfPhoto, String photoRef)
    {
        if(bitmap != null)
        {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(R.string.uploading_photo));
            progressDialog.show();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();

            com.google.firebase.storage.FirebaseStorage storage = com.google.firebase.storage.FirebaseStorage.getInstance();
            // Reference to the bucket root named in Config; the generated child path decides where
            // the file is stored.
            StorageReference storageRef = storage.getReferenceFromUrl(Config.FIREBASE_STORAGE_URL);
            final StorageReference storageRefChld = storageRef.child(FirebaseStorage.generatePath(typeOfPhoto, photoRef));
            UploadTask uploadTask = storageRefChld.putBytes(bytes);
            // Handles an unsuccessful upload and an unsuccessful download URL request alike
            final OnFailureListener onFailureListener = new OnFailureListener()
            {
                @Override
                public void onFailure(@NonNull Exception exception)
                {
                    progressDialog.dismiss();
                    showDialogOk(getResources().getString(R.string.exception), exception.getMessage());
                }
            };
            uploadTask.addOnFailureListener(onFailureListener).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
            {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                {
                    // Without metadata or a reference the dialog is closed and the record keeps
                    // its previous photo URL.
                    if (taskSnapshot.getMetadata() != null && taskSnapshot.getMetadata().getReference() != null)
                    {
                        Task<Uri> result = taskSnapshot.getStorage().getDownloadUrl();
                        result.addOnSuccessListener(new OnSuccessListener<Uri>()
                        {
                            @Override
                            public void onSuccess(Uri uri)
                            {
                                // mBeehive is updated as well, so the in-memory hive matches what
                                // is written to the database.
                                mBeehive.setUrlPhoto(uri.toString());
                                Map<String, Object> update = new HashMap<String, Object>();
                                update.put("urlPhoto", mBeehive.getUrlPhoto());
                                // updateChildren writes only urlPhoto, leaving the hive's other
                                // fields in the database as they are.
                                beehiveDatabaseReference.updateChildren(update);
                                progressDialog.dismiss();
                            }
                        }).addOnFailureListener(onFailureListener);
                    }
                    else
                    {
                        progressDialog.dismiss();
                    }
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>()
            {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot)
                {
                    // Percentage of bytes sent, e.g. 51200 of 204800 gives 25.0, shown truncated
                    // as (25% ).
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    progressDialog.setMessage(getResources().getString(R.string.uploading_photo) + " (" + ((int) progress) + "% )");
                }
            });
        }
    }

    /**
     * get Integer typed value of order editText
     * @return null in case that is empty
     */
    protected Integer getOrderInteger()
    {
        // Empty text gives null without a message. Text that is not an int, such as 3a or a value
        // beyond Integer.MAX_VALUE, throws NumberFormatException, which shows a toast and also
        // leads to null; 12 returns 12.
        if(editTextOrder.getText().length() > 0)
        {
            try
            {
                return Integer.parseInt(editTextOrder.getText().toString());
            }
            catch (Exception e)
            {
                Toast.makeText(this, "Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }
}

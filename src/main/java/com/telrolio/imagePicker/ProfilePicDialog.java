/*
 * Shows a three-choice picture dialog and turns the chosen action into a listener call.
 * getNewInstance stores the remove flag in the fragment arguments, and onCreateView reads it back
 * to show or hide that choice. The camera and gallery choices start another app for a result.
 * onActivityResult wraps the returned image as a FileInformation and passes it to the listener.
 * The listener and cameraFile are plain fields, so both must already be set on this instance when
 * the result comes back. Otherwise the result is dropped.
 */
package com.telrolio.imagePicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telrolio.R;

import java.io.File;

/**
 * Profile picture chooser: take a photo, pick one from the gallery or, when enabled, remove the
 * current one. The picked image goes to the listener, which dismisses the dialog.
 */
public class ProfilePicDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Arguments key for the remove flag, written in getNewInstance and read in onCreateView.
     */
    private static final String ARG_SHOW_REMOVE = "show_remove";
    /**
     * The two request codes tell onActivityResult whether a result came from the camera or from
     * the gallery.
     */
    private static final int REQUEST_CAMERA = 201;
    private static final int REQUEST_GALLERY = 202;

    /**
     * May be null; onClick and onActivityResult both check it before calling.
     */
    private ProfilePicDialogListner profilePicDialogListner;
    /**
     * File the camera app writes the photo to.
     */
    private File cameraFile;

    /**
     * @param showRemove whether the "remove picture" choice is offered
     */
    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        // The flag travels in the arguments rather than in a field, so it is still there when the
        // framework recreates the fragment.
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_REMOVE, showRemove);
        dialog.setArguments(args);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner profilePicDialogListner) {
        this.profilePicDialogListner = profilePicDialogListner;
    }

    public void showDialog(Context context, FragmentManager fragmentManager) {
        // Shown under its simple class name as the fragment tag.
        show(fragmentManager, ProfilePicDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title area, leaving only the inflated layout.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_pic, container, false);
        view.findViewById(R.id.tvPicCamera).setOnClickListener(this);
        view.findViewById(R.id.tvPicGallery).setOnClickListener(this);
        View tvRemove = view.findViewById(R.id.tvPicRemove);
        tvRemove.setOnClickListener(this);
        // Missing arguments count as false, so the remove choice is hidden.
        boolean showRemove = getArguments() != null && getArguments().getBoolean(ARG_SHOW_REMOVE);
        tvRemove.setVisibility(showRemove ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPicCamera:
                openCamera();
                break;
            case R.id.tvPicGallery:
                openGallery();
                break;
            // Remove is the only choice that dismisses the dialog itself; for camera and gallery
            // the listener has to close it.
            case R.id.tvPicRemove:
                if (profilePicDialogListner != null)
                    profilePicDialogListner.onProfilePicRemoved();
                dismiss();
                break;
        }
    }

    /**
     * Asks a camera app for a full-size photo written to a cache file shared through the app's
     * FileProvider ("<package>.fileprovider").
     */
    private void openCamera() {
        // The camera subfolder must be covered by the FileProvider's configured paths; otherwise
        // getUriForFile throws.
        File dir = new File(getContext().getCacheDir(), "camera");
        dir.mkdirs();
        // A timestamp in the name gives each capture a new file. The field is remembered so
        // onActivityResult can find it, since the camera returns no data for this request.
        cameraFile = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write the photo through the content Uri without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Started from the fragment, so the result arrives in this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No gallery app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or no listener, ends here and nothing is reported.
        if (resultCode != Activity.RESULT_OK || profilePicDialogListner == null)
            return;
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            profilePicDialogListner.onProfilePicSelected(new FileInformation(Uri.fromFile(cameraFile)));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The gallery result is the content Uri returned by the picker app.
            profilePicDialogListner.onProfilePicSelected(new FileInformation(data.getData()));
        }
    }

    public interface ProfilePicDialogListner {
        void onProfilePicSelected(FileInformation fileInformation);

        void onProfilePicRemoved();
    }
}

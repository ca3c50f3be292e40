/*
 * Lets the user edit their first name, last name, phone, country and profile picture, then sends
 * the changes to the server as a multipart request. init fills the fields from SessionManager and,
 * when a network is available, loads the country list into the spinner. Spinner selection maps a
 * position in list to id_country. uploadImage stores the chosen picture's path as the
 * image_path_tag tag on ivProfilePic. The save click validates the fields, reads that tag and
 * calls onSavingProfile. On success the session and the DashBoardActivity header are updated and
 * the screen pops back.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.CountryAdapter;
import com.telrolio.custom.CircleImageView;
import com.telrolio.custom.CustomEditText;
import com.telrolio.custom.CustomTextView;
import com.telrolio.imagePicker.FileInformation;
import com.telrolio.imagePicker.ProfilePicDialog;
import com.telrolio.pojo.Countries;
import com.telrolio.pojo.Countries_Interface;
import com.telrolio.pojo.Countries_List;
import com.telrolio.pojo.UpdateProfile;
import com.telrolio.pojo.UpdateProfile_Data;
import com.telrolio.pojo.UpdateProfile_Inaterface;
import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends BaseFragment {
    private static final String TAG = "EditProfileFragment";
    private ImageButton ivBackButton;
    private ImageButton imgBtChangePass;
    private ImageButton imgBtChangeAddress;
    private CustomTextView tvProfileSave;
    private Spinner spCountry;
    /**
     * Countries in the same order as the spinner's adapter rows, so spinner position i corresponds
     * to list.get(i). It is empty until initUi's response appends the server list.
     */
    private ArrayList<Countries_List> list;
    /**
     * Id of the country at the spinner's current position, written by onSelectedItem. It is null
     * until the spinner reports a selection, and it is the value sent as the "country" part on
     * save.
     */
    private String id_country;
    private CustomEditText etFName;
    private CustomEditText etPhone;
    private CustomEditText etLName;
    private CircleImageView ivProfilePic;
    private ImageView ivUploadProfilePic;
    private final int REQUEST_PICK_IMAGE = 456;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.my_profile_edit_layout;
    }

    @Override
    protected void findView() {
        ivBackButton = findViewByIds(R.id.ivBackButton);
        imgBtChangePass = findViewByIds(R.id.imgBtChangePass);
        imgBtChangeAddress = findViewByIds(R.id.imgBtChangeAddress);
        ivProfilePic = findViewByIds(R.id.ivProfilePic);
        ivUploadProfilePic = findViewByIds(R.id.ivUploadProfilePic);
        etFName = findViewByIds(R.id.etFName);
        etPhone = findViewByIds(R.id.etPhone);
        etLName = findViewByIds(R.id.etLName);
        tvProfileSave = findViewByIds(R.id.tvProfileSave);
        spCountry = findViewByIds(R.id.spCountry);
        // Created here, before init runs, so that initUi's callback and onSelectedItem always find
        // a non-null list.
        list = new ArrayList<>();
    }

    /**
     * Copies the stored name and phone into the edit fields. The stored picture URL is loaded
     * through Glide only when it is non-empty, with the profile drawable as the placeholder.
     */
    private void initUITexts() {
        SessionManager sessionManager = new SessionManager(getContext());
        etFName.setText(sessionManager.getUserFName());
        etLName.setText(sessionManager.getUserLName());
        etPhone.setText(sessionManager.getPHONE());

        if(!sessionManager.getProfileImage().equals(""))
            Glide.with(this).load(sessionManager.getProfileImage()).
                    dontAnimate().placeholder(R.drawable.profile).into(ivProfilePic);
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        // Session values are filled in before the network check, so the fields show even offline.
        // Without a network the country spinner never gets an adapter.
        initUITexts();
        if (ConnectionDetector.isNetAvail(getContext()))
            initUi();
        else
            showSnackBar("No Internet Connection");

        ivBackButton.setOnClickListener(this);
        imgBtChangePass.setOnClickListener(this);
        ivUploadProfilePic.setOnClickListener(this);
        imgBtChangeAddress.setOnClickListener(this);
        tvProfileSave.setOnClickListener(this);
        // Each selection, including any the spinner makes on its own after the adapter is set,
        // updates id_country through onSelectedItem.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSelectedItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgBtChangePass:
                changePassword();
                break;
            case R.id.ivUploadProfilePic:
                uploadImage();
                break;
            case R.id.imgBtChangeAddress:
                changeAddress();
                break;
            case R.id.tvProfileSave:
                hideKeyPad();
                Log.e(TAG, "onClick: " );
                String fname = etFName.getText().toString().trim();
                String lname = etLName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();

                Log.e(TAG, "spCountry: " + spCountry);
                // The checks run in order and the first failing one shows its message and stops
                // the save. For example, phone "12345" passes the empty check but has 5
                // characters, so the 7-to-15 message is shown. The length counts characters after
                // trimming, not only digits.
                if (fname.equals("") || lname.equals(""))
                    showSnackBar("Enter First Name and Last Name");

                else if (phone.equals(""))
                    showSnackBar("Enter Mobile Number");

                else if (phone.length() < 7 || phone.length() > 15)
                    showSnackBar("Mobile number should contain 7 to 15 digits");

                else if (spCountry.getSelectedItem() == null)
                    showSnackBar("No Internet");
                else if (spCountry.getSelectedItem().toString().trim().equals("Select Country"))
                    showSnackBar("Select Country");

                else {
                    Log.e(TAG, "country: " + spCountry.getSelectedItem().toString());
                    if (ConnectionDetector.isNetAvail(getContext())) {
                        // The tag is only set by uploadImage. A null tag means no new picture was
                        // picked, so an empty path is passed and onSavingProfile sends an empty
                        // image part.
                        Object uri = ivProfilePic.getTag(R.id.image_path_tag);
                        if (uri == null) {
                            Log.e(TAG, "uri null: ");
                            onSavingProfile(fname, lname, id_country, "", phone);
                        } else {
                            Log.e(TAG, "uri image: ");
                            onSavingProfile(fname, lname, id_country, (String) uri, phone);
                        }
                    } else
                        showSnackBar("No Internet Connection");
                }
                break;
            case R.id.ivBackButton:
                Log.e(TAG, "onClick: ");
                getActivity().onBackPressed();
                break;
        }
    }
    /**
     * Requests the country list and fills the spinner from it. The non-cancelable dialog blocks
     * the screen until a callback dismisses it, and each handled branch below dismisses it.
     */
    private void initUi() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();
        Countries_Interface requestApi = Util.getRetrofitBuilder().create(Countries_Interface.class);
        requestApi.getCountries().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        Countries countriesPojo = new Gson().fromJson(responseStr, Countries.class);
                        if (countriesPojo != null) {
                            String msg = countriesPojo.getMessage();
                            if (!countriesPojo.isError()) {
                                // The adapter is built over the same list that onSelectedItem
                                // indexes, which keeps spinner positions and ids in step.
                                list.addAll(countriesPojo.getList());
                                spCountry.setAdapter(new CountryAdapter(list));
                                SessionManager sessionManager = new SessionManager(getContext());
                                String country_id = sessionManager.getCountry();
                                // An empty stored country id leaves the spinner at its default
                                // row. A non-empty id selects the matching row.
                                if (!country_id.equals("")) {
                                    setCountryOnSpinner(country_id);
                                }

                            } else
                                showSnackBar(msg);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showSnackBar("Something Went Wrong");
                        }
                    } catch (IOException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "onResponse: " + e.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    showSnackBar(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getMessage());
                showSnackBar("Something went wrong, Try Again");
            }

        });
    }

    /**
     * Shows msg as a long Toast.
     */
    private void showSnackBar(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * position is a spinner row index. It is valid for list because the adapter was created from
     * that list.
     */
    private void onSelectedItem(int position) {
        id_country = list.get(position).getId();
    }


    /**
     * Builds the update request. It sends four text parts (firstname, lastname, country and phone,
     * with sel_item being the country id) plus one "image" file part. The request carries basic
     * credentials taken from the session's email and password.
     */
    private void onSavingProfile(String fname, String lname, String sel_item, String uri, String phone) {
        Log.e(TAG, "fname: " + fname);
        Log.e(TAG, "lname: " + lname);
        Log.e(TAG, "sel_item: " + sel_item);
        Log.e(TAG, "profileImg: " + uri);
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        final UpdateProfile_Inaterface requestApi = Util.getRetrofitBuilder().create(UpdateProfile_Inaterface.class);

        final SessionManager sessionManager;
        sessionManager = new SessionManager(getContext());

        // new File("") has an empty getName(), and that is how the no-image case is detected
        // below. For a path such as a/b/pic.jpg, getName() returns "pic.jpg", which becomes the
        // part's filename.
        File profileImg = new File(uri);
        Log.e(TAG, "file: " + profileImg);

        // With no picked image an empty "image" part is still sent
        MultipartBody.Part body;
        RequestBody reqFile;
        if (profileImg.getName().equals("")) {
            Log.e(TAG, "file is zzz empty: ");
            reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            body = MultipartBody.Part.createFormData("image", "", reqFile);
        } else {
            Log.e(TAG, "image selected ");
            reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), profileImg);
            body = MultipartBody.Part.createFormData("image", profileImg.getName(), reqFile);
        }

        // Each text field is sent as its own multipart part, keyed by its form name.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("firstname", createPartFromString(fname));
        params.put("lastname", createPartFromString(lname));
        params.put("country", createPartFromString(sel_item));
        params.put("phone", createPartFromString(phone));

        Call<ResponseBody> call = requestApi.updateProfile(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()), params, body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();

                        UpdateProfile updateProfilePojo = new Gson().fromJson(responseStr, UpdateProfile.class);
                        if (updateProfilePojo != null) {
                            Log.e(TAG, "msg: " + updateProfilePojo.getMessage());
                            boolean err = updateProfilePojo.isError();
                            String msg = updateProfilePojo.getMessage();
                            if (!err) {
                                // The tag is read again when the response arrives to choose which
                                // session update to make. Without a new picture, the four-argument
                                // updateUserInfo leaves the stored image alone and the header
                                // picture is not refreshed.
                                Object uri = ivProfilePic.getTag(R.id.image_path_tag);
                                if (uri == null) {
                                    // The values stored come from the server's returned data, not
                                    // from the edit fields. The host activity must be a
                                    // DashBoardActivity, or the casts below throw
                                    // ClassCastException.
                                    UpdateProfile_Data dataBean = updateProfilePojo.getData();
                                    sessionManager.updateUserInfo(dataBean.getFirstname(), dataBean.getLastname(), dataBean.getCountry(), dataBean.getPhone());
                                    ((DashBoardActivity) getActivity()).setUserName(dataBean.getFirstname() + " " + dataBean.getLastname());
                                } else {
                                    UpdateProfile_Data dataBean = updateProfilePojo.getData();
                                    sessionManager.updateUserInfo(dataBean.getFirstname(), dataBean.getLastname(), dataBean.getCountry(), dataBean.getImage(), dataBean.getPhone());
                                    ((DashBoardActivity) getActivity()).setHeaderProfilePic(dataBean.getImage(),null);
                                    ((DashBoardActivity) getActivity()).setUserName(dataBean.getFirstname() + " " + dataBean.getLastname());
                                }
                                // The name fields and spinner are reset before leaving, then
                                // onBackPressed returns to the previous screen.
                                etFName.setText("");
                                etLName.setText("");
                                spCountry.setSelection(0);
                                dialog.dismiss();

                                showSnackBar(msg);
                                getActivity().onBackPressed();
                            } else {
                                dialog.dismiss();
                                showSnackBar(msg);
                            }
                        } else {
                            dialog.dismiss();
                            showSnackBar("Something went wrong");
                        }
                    } catch (IOException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "onResponse: " + e.getMessage());
                        showSnackBar("Something went wrong");
                    }
                } else {
                    dialog.dismiss();
                    showSnackBar(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getStackTrace());
                showSnackBar("Something went wrong, Try Again");
            }
        });
    }
    /**
     * Wraps a plain string as a RequestBody with the multipart/form-data media type. Used for
     * every text part of the profile update.
     */
    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }
    /**
     * Opens the picture dialog. On selection, the image path is requested with 300 by 300
     * dimensions under a name of "thumb/" plus the current time in milliseconds. That path is
     * stored as the image_path_tag on ivProfilePic, which is what the save click later reads, and
     * it is shown right away. Removing the picture does nothing.
     */
    private void uploadImage() {
        ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation profileImageFileInfo) {
                dialog.dismiss();
                String imagePath;
                imagePath = profileImageFileInfo.getBitmapPathForUpload(getContext(), 300, 300, "thumb/" + String.valueOf(System.currentTimeMillis()));
                ivProfilePic.setTag(R.id.image_path_tag, imagePath);
                Glide.with(EditProfileFragment.this).load(imagePath).
                        dontAnimate().placeholder(R.drawable.profile).into(ivProfilePic);

            }

            @Override
            public void onProfilePicRemoved() {
            }
        });
        dialog.showDialog(getContext(), getChildFragmentManager());
    }
    /**
     * Both navigation helpers place a new screen in the flMainContainor container through
     * setFragments.
     */
    private void changePassword() {
        setFragments(R.id.flMainContainor, new ChangePasswordFragment(), true);
    }

    private void changeAddress() {
        setFragments(R.id.flMainContainor, new ChangeAddressFragment(), true);
    }

    /**
     * Resolves a content URI to a file path with two queries. The first reads column 0 and keeps
     * the text after the last colon as the media id, so "image:42" gives "42". The second looks up
     * that id among external images and returns its DATA column.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri,
                null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * Scans the whole list, comparing ids without regard to case. Every match sets the selection,
     * so with duplicate ids the last one wins. If nothing matches, the current selection is left
     * unchanged.
     */
    private void setCountryOnSpinner(String country_id) {
        for (int i = 0; i < list.size(); i++) {
            Countries_List countryData = list.get(i);
            String listedCountryId = countryData.getId();
            if (listedCountryId.equalsIgnoreCase(country_id)) {
                Log.e(TAG, "found country: " + country_id);
                spCountry.setSelection(i);
            }
        }
    }
}

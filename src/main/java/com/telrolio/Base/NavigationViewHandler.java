/*
 * Wires the activity's navigation drawer, its header, and the main toolbar's nav icon and location
 * labels, then turns drawer clicks into fragment changes, a store link or a logout. findViewIds
 * must run first, because every other method uses the view fields it assigns. Row taps come back
 * from NavigationViewAdapter through onClickListener as an index into the NavigationDrawerList
 * string array. Logout sends an asynchronous request, and on a successful reply it clears stored
 * order data and the session and then finishes the activity.
 */
package com.telrolio.Base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.R;
import com.telrolio.adapters.NavigationViewAdapter;
import com.telrolio.custom.CircleImageView;
import com.telrolio.handler.AdapterClickHandlerIntrfc;
import com.telrolio.handler.NavigationHandlerIntrfc;
import com.telrolio.pojo.Logout;
import com.telrolio.pojo.Logout_Interface;
import com.telrolio.ui.fragment.AboutUsFragment;
import com.telrolio.ui.fragment.FAQFragment;
import com.telrolio.ui.fragment.MyProfileFragment;
import com.telrolio.ui.fragment.OrdersFragment;
import com.telrolio.ui.fragment.SupportFragment;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.DeviceUtils;
import com.telrolio.utils.SPF_OrderRelatedInfo;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationViewHandler implements View.OnClickListener, AdapterClickHandlerIntrfc, NavigationHandlerIntrfc {

    private static final String TAG = "NavViewHandler_msg";
    /**
     * All view lookups, fragment swaps, toasts and the logout contexts go through this activity.
     */
    private BaseActivity activity;

    private DrawerLayout drawerLayout;
    private LinearLayout ll_toolbar_layout;
    private NavigationView navigationView;
    private RecyclerView rvNavigationItemList;
    private CircleImageView ivUserPic;
    private TextView tvUserAddress;
    private TextView tvUserName;
    private LinearLayout llBackButton;
    private ImageView ivBackButton;
    private ImageView ivNavButton;
    private TextView tvTitle;
    private LinearLayout llLocation;
    private TextView tvLocationTitle;
    private TextView tvYourLocation;
    private FrameLayout flMainContainor;


    /**
     * Only stores the activity, so every view field stays null until findViewIds is called.
     */
    public NavigationViewHandler(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Must be called after the activity's layout is inflated, because findViewById can only return
     * views from that layout. The back-button container is shown while its arrow is hidden, so the
     * nav icon takes that slot, and the location block replaces the title.
     */
    public void findViewIds(){

        drawerLayout = activity.findViewById(R.id.drawer);
        ll_toolbar_layout = activity.findViewById(R.id.ll_toolbar_layout);
        navigationView = activity.findViewById(R.id.navigationView);
        // The list is looked up inside navigationView rather than the activity, so its id is
        // resolved within the drawer.
        rvNavigationItemList = navigationView.findViewById(R.id.rvNavigationItemList);
        ivUserPic =  activity.findViewById(R.id.ivUserPic);
        tvUserName = activity.findViewById(R.id.tvUserName);

        llBackButton = activity.findViewById(R.id.llBackButton);
        ivBackButton = activity.findViewById(R.id.ivBackButton);
        ivNavButton = activity.findViewById(R.id.ivNavButton);
        tvTitle = activity.findViewById(R.id.tvTitle);
        llLocation = activity.findViewById(R.id.llLocation);
        tvLocationTitle = activity.findViewById(R.id.tvLocationTitle);
        tvYourLocation = activity.findViewById(R.id.tvYourLocation);
        flMainContainor = activity.findViewById(R.id.flMainContainor);

        ll_toolbar_layout.setVisibility(View.VISIBLE);
        llBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setVisibility(View.GONE);
        ivNavButton.setVisibility(View.VISIBLE);
        llLocation.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);


        ivNavButton.setOnClickListener(this);
        ivUserPic.setOnClickListener(this);


        rvNavigationItemList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Passing this as the handler routes each row tap back to onClickListener with that row's
        // position.
        rvNavigationItemList.setAdapter(new NavigationViewAdapter(activity, getNaviItem(), this));


    }

    /**
     * The order of this array defines the positions that onClickListener switches on. Reordering
     * it without changing the switch opens the wrong screens.
     */
    private String[] getNaviItem(){
        return activity.getResources().getStringArray(R.array.NavigationDrawerList);
    }

    @Override
    public void onClick(View view) {
        // The nav icon is matched by reference, while the profile picture is matched by id.
        if(ivNavButton == view){
            setDrawableStatus();

        }

        // A tap on the header picture toggles the drawer, which closes it if it is open, and then
        // pushes the profile fragment.
        if(view.getId() == R.id.ivUserPic){
            setDrawableStatus();
             activity.setFragments(R.id.flMainContainor,new MyProfileFragment(),true);
        }

    }

    @Override
    public void onClickListener(int NavItemPosition) {
        // Positions outside 0 to 7 match no case, so nothing happens and the drawer stays as it
        // is.
        switch (NavItemPosition){

            case 0:
                // Each case toggles the drawer first. Because the tap comes from the open drawer,
                // this closes it before the action runs.
                setDrawableStatus();
                // For Remove Back Stack
                activity.getSupportFragmentManager().popBackStack (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // A null name with the INCLUSIVE flag pops every back-stack entry. Executing
                // pending transactions makes that pop finish now, so getLatestFragment reads the
                // state after the pop.
                activity.getSupportFragmentManager().executePendingTransactions();
                BaseFragment currentFragment = activity.getLatestFragment();
                break;
            case 1:
                setDrawableStatus();
                activity.setFragments(R.id.flMainContainor,new MyProfileFragment(),true);
                break;
            case 2:
                setDrawableStatus();
                activity.setFragments(R.id.flMainContainor,new OrdersFragment(),true);
                break;

            case 3:
                setDrawableStatus();
                activity.setFragments(R.id.flMainContainor,new AboutUsFragment(),true);
                break;
            case 4:
                setDrawableStatus();
                activity.setFragments(R.id.flMainContainor,new FAQFragment(),true);
                break;
            case 5:
                setDrawableStatus();
                launchMarket();
                break;
            case 6:
                setDrawableStatus();
                activity.setFragments(R.id.flMainContainor,new SupportFragment(),true);
                break;
            case 7:
                setDrawableStatus();
                doLogout();
                break;
        }
    }



    /**
     * The market: scheme asks a store app to open this package's page. If no app handles it,
     * startActivity throws ActivityNotFoundException, which is turned into a toast.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find app.", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void setLocationTitle(String title) {
        // Both null and an empty string fall back to the "Location" label.
        if(TextUtils.isEmpty(title)){
            tvLocationTitle.setText("Location");
        }else{
            tvLocationTitle.setText(title);
        }
    }

    @Override
    public void setYourLocation(String yourLocation) {
        // This applies the same empty-or-null fallback as setLocationTitle.
        if(TextUtils.isEmpty(yourLocation)){
            tvYourLocation.setText("Location");
        }else{
            tvYourLocation.setText(yourLocation);
        }
    }


    @Override
    public void setNavigationToolbarVisibilty(boolean invisible) {
         // True sets GONE, so the toolbar takes no layout space; false shows it again.
         if (invisible == true){
            ll_toolbar_layout.setVisibility(View.GONE);
        }else  if (invisible == false){
            ll_toolbar_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setHeaderProfilePic(String imgUrl,Drawable drawable){

        // A non-null URL is loaded by Glide, showing the placeholder until the image arrives. A
        // null URL sets the drawable as the background instead, which leaves any image already
        // loaded in place. An empty string still takes the Glide path.
        if(imgUrl!=null){
            Glide.with(activity.getBaseContext()).load(imgUrl).placeholder(R.drawable.user_unknown).dontAnimate().into(ivUserPic);
        }else{
            ivUserPic.setBackground(drawable);
        }
    }

    @Override
    public void setUserName(String userName){

       // A null or empty name leaves the previously shown name unchanged.
       if(!TextUtils.isEmpty(userName)){
           tvUserName.setText(userName);

       }

    }


    /**
     * Toggles the drawer: if the navigation view is open, every drawer is closed; otherwise this
     * one is opened.
     */
    private void setDrawableStatus() {
        boolean drawerOpen = drawerLayout.isDrawerOpen(navigationView);
        if (drawerOpen){
            drawerLayout.closeDrawers();
        }else {
            drawerLayout.openDrawer(navigationView);
        }
    }


    public void showShortToast(int postion){
        // Concatenating with an empty string turns the int position into the toast's text.
        Toast.makeText(activity,""+postion,Toast.LENGTH_SHORT).show();
    }

    public void showMsg(String msg){
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
    }



    /**
     * Shows a dialog the user cannot cancel, then sends a logout call authenticated with basic
     * credentials built from the stored email and password, plus the device id. enqueue returns at
     * once and the result arrives in the callbacks. Every branch there dismisses the dialog.
     */
    public  void doLogout(){
        SessionManager session = new SessionManager(activity.getApplicationContext());
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...Please Wait");
        progressDialog.show();

        Util.getRetrofitBuilder().create(Logout_Interface.class)
                .doLogout(AuthUtils.basic(session.getEmail(),session.getPassword()),DeviceUtils.getUniqueDeviceId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only an HTTP 2xx reply is parsed. Any other status shows the response's
                        // status message instead.
                        if (response.isSuccessful()){
                            try{
                                // string() reads the whole body and can throw IOException, which
                                // the catch below reports as "Failed...".
                                String str_result = response.body().string();
                                Logout objLogout ;
                                objLogout = new Gson().fromJson(str_result,Logout.class);

                                // Gson returns null for an empty body, which leads to the generic
                                // error toast.
                                if (objLogout != null){
                                    String logout_msg = objLogout.getMessage();
                                    // On a false error flag, stored order data and the session are
                                    // cleared before finishing the activity. On a true flag, the
                                    // server's message is shown and the user stays logged in.
                                    if(objLogout.isError() == false){
                                        SPF_OrderRelatedInfo spf_orderRelatedInfo = new SPF_OrderRelatedInfo(activity.getApplicationContext());
                                        progressDialog.dismiss();
                                        spf_orderRelatedInfo.clearOrderRelatedInfo();
                                        session.logoutUser();
                                        activity.finish();
                                    }else{
                                        progressDialog.dismiss();
                                        Toast.makeText(activity.getApplicationContext(),logout_msg,Toast.LENGTH_SHORT).show();
                                    }

                                }else{
                                    progressDialog.dismiss();
                                    Toast.makeText(activity.getApplicationContext(),"Something Went Wrong...",Toast.LENGTH_SHORT).show();

                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(activity.getApplicationContext(),"Failed...",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(activity.getBaseContext(), response.message(), Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(activity.getApplicationContext(),"Failed...",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

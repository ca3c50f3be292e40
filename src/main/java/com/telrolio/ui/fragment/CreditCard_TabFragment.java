/*
 * Shows the signed-in user's saved payment cards in a vertical list and lets the user add, edit
 * and delete them through one reusable dialog. Each server action shows a progress dialog that
 * cannot be cancelled, sends Basic credentials taken from SessionManager, parses the raw response
 * body with Gson, and then changes the shared cardList before telling the adapter to redraw. The
 * adapter reports edit and delete taps back as positions in cardList, so that list and the adapter
 * must stay bound to the same data. The add and edit paths share showDialog; the caller first
 * shows or hides the ll_non_editable section, then showDialog rebinds the fields and the Save
 * listener for that card.
 */
package com.telrolio.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.CreditCardAdapter;
import com.telrolio.custom.CreditCardEditText;
import com.telrolio.dialog.AddCardDialog;
import com.telrolio.pojo.Cards;
import com.telrolio.pojo.DeleteCard;
import com.telrolio.pojo.api.Base_Interface;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.ConnectionDetector;
import com.telrolio.utils.SessionManager;
import com.telrolio.utils.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCard_TabFragment extends BaseFragment implements CreditCardAdapter.OnSelectedItemInRecyvleView {
    /**
     * Tag for every Log.e call in this fragment.
     */
    private static final String TAG = "CreditCard_TabFragment";
    private LinearLayout llAdd;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; initUI points it at the server's list and builds a fresh
     * adapter from it, while add, edit and delete change it in place and then notify the adapter.
     */
    private ArrayList<Cards.CardInfo> cardList;
    private CreditCardAdapter adapter;

    /**
     * Created once in findView and reused for every add and edit, so its fields keep their text
     * between openings until showDialog resets them.
     */
    private AddCardDialog cardDialog;

    /**
     * Looked up from cardDialog on every showDialog call; onSave and onEdit clear them after a
     * successful request.
     */
    private EditText etFname, etCardNumber, etCvv, etMonth, etYear, etUseType, etIsDefault;
    private TextView tvSave,tvCancel;

    private TextView tvAdd;
    private ImageButton imgAdd;
    /**
     * Section of the dialog shown when adding a card and hidden when editing one.
     */
    private LinearLayout ll_non_editable;



    @Override
    protected int getLayoutResourceView() {
        return R.layout.my_profile_card_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findView() {
        llAdd = findViewByIds(R.id.llAdd);
        recyclerView = findViewByIds(R.id.recycler_view);
        // Vertical layout, not reversed, so cards appear in list order from top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty so clearList, the refresh methods and the add path can use it before or
        // without a successful first load.
        cardList = new ArrayList<>();


        //initialize add card dialog
        cardDialog = new AddCardDialog(getContext());
        // Tapping outside does not close the dialog; it closes only through Cancel or a successful
        // save.
        cardDialog.setCancelable(false);

        // Fetched here so addCreditCard and onCardEdited can set its visibility before showDialog
        // runs.
        ll_non_editable = cardDialog.findViewById(R.id.ll_non_editable);


    }

    @Override
    protected void init() {
        // Relies on findView having created cardList first; a null list would throw here.
        clearList();

        // The card list is fetched only when online; offline, adapter stays null until refershList
        // creates one after a save.
        if (ConnectionDetector.isNetAvail(getContext())) {

            initUI();

        } else {
            showToast("No Internet Connection");
        }

        // Registered whether or not the load ran, so the add dialog can open offline; Save checks
        // the network again.
        llAdd.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Only the add row is routed here; adapter taps arrive through onCardEdited and
        // onCardDeleted instead.
        switch (v.getId()) {
            case R.id.llAdd:
                addCreditCard();
                break;

        }
    }

    private void addCreditCard() {
        // Shows the card-number section, and the null argument gives a blank form for a new card.
        ll_non_editable.setVisibility(View.VISIBLE);
        showDialog(null);
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void initUI() {
        //creating dialog to show loader
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        // A new service is created for each request from the shared builder.
        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        // Credentials are sent on every call as a Basic header built from the stored email and
        // password.
        Call<ResponseBody> call = service.getCreditCards(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // The body is read once as a string; a read failure throws IOException and
                        // goes to the catch below.
                        String result = response.body().string();
                        Cards cards = new Gson().fromJson(result, Cards.class);
                        // A null parse result is treated as a failed request and ends the callback
                        // after closing the loader.
                        if (cards == null) {
                            dialog.dismiss();
                            showToast("Something went wrong, Try Again");
                            return;
                        }
                        if (!cards.isError()) {

                            // Replaces the list reference, so whatever clearList left behind is
                            // dropped and the new adapter wraps the server's list.
                            cardList = cards.getDataList();

                            adapter = new CreditCardAdapter(CreditCard_TabFragment.this, cardList);
                            recyclerView.setAdapter(adapter);

                        } else {
                            showToast(cards.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "IOException: " + e.getMessage());
                    }

                    // Reached after the success branch, the server-error branch and the
                    // IOException catch, so the loader closes in each of them.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                dialog.dismiss();
                showToast("Something went wrong, Try Again");
            }

        });
    }


    /**
     * Opens the add/edit dialog; a null cardInfo means a new card with blank fields, otherwise the
     * fields are filled from that card.
     */
    private void showDialog(final Cards.CardInfo cardInfo) {

        cardDialog.show();


        etFname = cardDialog.findViewById(R.id.etFname);
        etCardNumber = cardDialog.findViewById(R.id.etCardNumber);
        etCvv = cardDialog.findViewById(R.id.etCvv);
        tvSave = cardDialog.findViewById(R.id.tvSave);
        tvCancel = cardDialog.findViewById(R.id.tvCancel);
        etMonth = cardDialog.findViewById(R.id.etMonth);
        etYear = cardDialog.findViewById(R.id.etYear);
        etUseType = cardDialog.findViewById(R.id.etUseType);
        etIsDefault = cardDialog.findViewById(R.id.etIsDefault);
        ll_non_editable = cardDialog.findViewById(R.id.ll_non_editable);

        // Editing fills every field from the card except CVV, which is neither filled nor cleared
        // here.
        if (cardInfo != null) {
            etFname.setText(cardInfo.getName());
            etCardNumber.setText(cardInfo.getNumber());
            etMonth.setText(cardInfo.getExpiryMonth());
            etYear.setText(cardInfo.getExpiryYear());
            etUseType.setText(cardInfo.getUse_type());
            etIsDefault.setText(cardInfo.getIsdefault());


        } else {
            etFname.setText("");
            etCardNumber.setText("");
            etMonth.setText("");
            etYear.setText("");
            etUseType.setText("");
            etCvv.setText("");
            // A new card starts with the default flag set to "No", so the non-empty check for it
            // passes unless the user clears it.
            etIsDefault.setText("No");

        }

        // setOnClickListener replaces the earlier listener, so Save always acts on the cardInfo
        // passed to the latest showDialog call.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyPad();

                Log.e(TAG, "onClick: ");

                String name = etFname.getText().toString().trim();
                String numberStr = etCardNumber.getText().toString().trim();
                String cvnStr = etCvv.getText().toString().trim();
                String monthStr = etMonth.getText().toString().trim();
                String yearStr = etYear.getText().toString().trim();
                String useTypeStr = etUseType.getText().toString().trim();
                String isDefault = etIsDefault.getText().toString().trim();

                // Both stay empty when editing, because card-number checks and type detection run
                // only for new cards; onEdit receives these empty values.
                String refined_number = "";
                String cardType = "";

                if (name.equals("")) {
                    showToast("Enter Card Name");
                    return;
                }

                // For a new card the number must be non-empty, pass isValidCardNumber and map to a
                // type other than "Unknown"; the number sent is the output of
                // removeSpacesAndHyphens, not the raw text.
                if (cardInfo == null) {
                    if (numberStr.equals("")) {
                        showToast("Enter Card Number");
                        return;
                    }

                    boolean validCard = CreditCardEditText.CardUtils.isValidCardNumber(numberStr);
                    if (!validCard) {
                        showToast("Please enter valid card number");
                        return;
                    }

                    cardType = CreditCardEditText.CardUtils.getPossibleCardType(numberStr);
                    if(cardType.equals("Unknown")){
                        showToast("Please enter valid card number");
                        return;
                    }

                    refined_number = CreditCardEditText.CardUtils.removeSpacesAndHyphens(numberStr);


                }


                // The month must parse as an int from 1 to 12: "13" gets the range message, "ab"
                // throws NumberFormatException and gets the invalid message, and "07" parses to 7
                // and passes but is still sent as the text "07".
                if (monthStr.isEmpty()) {
                    showToast("Enter Expiry Month");
                    return;
                } else {
                    try {
                        int intMonth = Integer.parseInt(monthStr);
                        if (intMonth < 1 || intMonth > 12) {
                            showToast("Enter Month from 1 to 12");
                            return;
                        }

                    } catch (Exception e) {
                        showToast("Enter Valid Expiry Month");
                        return;
                    }
                }
                // Year, use type and the default flag are only checked for being non-empty; their
                // values are not parsed.
                if (yearStr.isEmpty()) {
                    showToast("Enter Expiry Year");
                    return;
                }

                if (useTypeStr.isEmpty()) {
                    showToast("Enter Use Type");
                    return;
                }

                if (isDefault.isEmpty()) {
                    showToast("Select Is Deafult");
                    return;
                }


                // Connectivity is checked at Save time, separately from the check in init.
                if (ConnectionDetector.isNetAvail(getContext())) {


                    if (cardInfo == null) {
                        // The last-name argument is always empty and the detected card type is
                        // sent in lower case.
                        onSave(name, "", refined_number, monthStr, yearStr, cvnStr, useTypeStr, cardType.toLowerCase(), isDefault);
                    } else {
                        // Edits identify the card by its id and pass "0" for the hitPaypal
                        // argument.
                        onEdit(cardInfo, name, "", monthStr, yearStr, cardInfo.getId(), useTypeStr, "0", isDefault, refined_number, cardType.toLowerCase());
                    }


                } else {
                    showToast("No Internet Connection");
                }
            }
        });

        // Cancel only closes the dialog; the typed text stays until the next showDialog resets the
        // fields.
        tvCancel.setOnClickListener(v -> cardDialog.dismiss());


    }

    /**
     * Returns the index of the first exact match as a string, or "0" when nothing matches, so a
     * match at index 0 and a miss give the same result; for {"Visa","Amex"} and "Amex" it returns
     * "1".
     */
    private String getIndexOfArray(String[] stringArray, String str) {
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].equals(str)) {
                return String.valueOf(i);
            }
        }
        return String.valueOf(0);
    }


    /**
     * Sends a new card to the server and, on success, appends the returned entries to cardList and
     * closes both dialogs; on any failure the add dialog stays open with its input.
     */
    private void onSave(
            String name, String lastName, String number, String month, String year, String cvn, String useType, String cardtype, String isDefault) {

        Log.e(TAG, "FirstName: " + name);
        Log.e(TAG, "LastName: " + lastName);
        Log.e(TAG, "ExpiryMonth: " + month);
        Log.e(TAG, "ExpiryYear: " + year);
        Log.e(TAG, "use_type: " + useType);
        Log.e(TAG, "card_type: " + cardtype);
        Log.e(TAG, "isdefault: " + isDefault);

        //creating dialog to show loader
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        // CVV is sent only on this add path; onEdit has no CVV argument.
        Call<ResponseBody> call = service.addCard(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()),
                name, lastName, number, month, year, cvn, useType, cardtype, isDefault);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Cards cards = new Gson().fromJson(result, Cards.class);
                        if (cards == null) {
                            dialog.dismiss();
                            showToast("Something went wrong, Try Again");
                            return;
                        }
                        if (!cards.isError()) {

                            // The fields are cleared before the dialog closes, so a later
                            // Cancel-and-reopen does not show stale input.
                            etFname.setText("");
                            etCardNumber.setText("");
                            etCvv.setText("");
                            etMonth.setText("");
                            etYear.setText("");
                            etUseType.setText("");
                            etIsDefault.setText("");

                            showToast(cards.getMessage());

                            Log.e(TAG, "saved card item: " + cards.getDataList());

                            // Every entry the server returns is appended, and refershList then
                            // creates the adapter if the first load never did.
                            cardList.addAll(cards.getDataList());
                            dialog.dismiss();
                            cardDialog.dismiss();
                            refershList();

                        } else {
                            dialog.dismiss();
                            showToast(cards.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showToast("Something went wrong, Try Again");
                    }

                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                dialog.dismiss();
                showToast("Something went wrong, Try Again");
            }

        });
    }


    /**
     * Sends changes to an existing card and, on success, swaps the server's first returned entry
     * into the position of the edited card.
     */
    private void onEdit(final Cards.CardInfo cardInfo, String name, String lastName, String month, String year, int cardId, String useType, String hitPaypal, String isDefault, String refined_number, String cardtype) {

        //creating dialog to show loader
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        Call<ResponseBody> call = service.editCard(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()),
                name, lastName, month, year, cardId, useType, hitPaypal, isDefault, refined_number, cardtype);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader closes as soon as any response arrives; the later dismiss calls in
                // this callback repeat it.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Cards cards = new Gson().fromJson(result, Cards.class);
                        if (cards == null) {
                            dialog.dismiss();
                            showToast("Something went wrong, Try Again");
                            return;
                        }
                        if (!cards.isError()) {
                            cardDialog.dismiss();

                            etFname.setText("");
                            etCardNumber.setText("");
                            etCvv.setText("");
                            etMonth.setText("");
                            etYear.setText("");
                            etUseType.setText("");
                            etIsDefault.setText("");

                            showToast(cards.getMessage());

                            ArrayList<Cards.CardInfo> list = cards.getDataList();

                            // indexOf compares with CardInfo's equals; the card came from cardList
                            // through onCardEdited, so it is found unless the list was replaced
                            // since. If it is not found, nothing is replaced but the list is still
                            // redrawn.
                            int pos = cardList.indexOf(cardInfo);
                            if (pos != -1) {
                                // Only the first returned entry is used; an empty returned list
                                // would throw here.
                                cardList.set(pos, list.get(0));
                            }

                            refershList();

                        } else {
                            dialog.dismiss();
                            showToast(cards.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showToast("Something went wrong, Try Again");
                    }

                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                dialog.dismiss();
                showToast("Something went wrong, Try Again");
            }

        });
    }


    private void refershList() {
        // The first load may have failed or been skipped offline, leaving no adapter yet.
        if (adapter == null) {
            adapter = new CreditCardAdapter(CreditCard_TabFragment.this, cardList);
            recyclerView.setAdapter(adapter);
        }
        // Redraws the whole list because callers may append, replace or remove entries.
        adapter.notifyDataSetChanged();

    }

    /**
     * Removes entries whose id equals delete_id and redraws; with an empty list it does nothing,
     * and a non-empty list implies the adapter was already set by initUI or refershList.
     */
    private void refershList(int delete_id) {

        Log.e(TAG, "refershList: " + delete_id);
        Log.e(TAG, "before size: " + cardList.size());

        if (cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getId() == delete_id) {
                    Log.e(TAG, "delete item found: " + cardList.get(i).getId());
                    cardList.remove(i);

                }
            }
            adapter.notifyDataSetChanged();
            Log.e(TAG, "after size: " + cardList.size());
        }


    }

    @Override
    public void onCardDeleted(int pos) {

        // pos is the adapter position and is used directly as an index into cardList.
        Log.e(TAG, "onCardDeleted: " + cardList.get(pos).getName());
        if (ConnectionDetector.isNetAvail(getContext())) {
            // The card id goes to the server as a decimal string.
            deleteCard(String.valueOf(cardList.get(pos).getId()));
        } else {
            showToast("No Internet Connection");
        }

    }

    @Override
    public void onCardEdited(int pos) {
            // Hides the card-number section, because edits do not change the number.
            ll_non_editable.setVisibility(View.GONE);
        showDialog(cardList.get(pos));
    }

    /**
     * Deletes a card on the server, then removes it locally by the id the server returns rather
     * than by the tapped position.
     */
    private void deleteCard(String delete_id) {

        //creating dialog to show loader
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Loading...Please Wait");
        dialog.show();

        Base_Interface service = Util.getRetrofitBuilder().create(Base_Interface.class);
        SessionManager sessionManager = new SessionManager(getContext());
        Call<ResponseBody> call = service.deleteCard(AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()), delete_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        DeleteCard deleteCard = new Gson().fromJson(result, DeleteCard.class);
                        if (deleteCard == null) {
                            dialog.dismiss();
                            showToast("Something went wrong, Try Again");
                            return;
                        }
                        if (!deleteCard.isError()) {

                            ArrayList<DeleteCard.DeleteCardBean> arrayList = deleteCard.getDataList();

                            dialog.dismiss();
                            // The first entry of the server's data list is taken as the deleted
                            // card's id; an empty list would throw here.
                            refershList(arrayList.get(0).getId());
                            showToast("Deleted...");

                        } else {
                            dialog.dismiss();
                            showToast(deleteCard.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                } else {
                    dialog.dismiss();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, "onFailure: " + t.getMessage());
                showToast("Something went wrong, Try Again");
            }

        });

    }


    /**
     * Expects cardList to have been created in findView; it empties the list without redrawing it.
     */
    private void clearList() {
        if (cardList.size() > 0) {
            cardList.clear();
        }
    }


}

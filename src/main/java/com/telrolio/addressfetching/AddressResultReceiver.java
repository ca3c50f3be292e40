package com.telrolio.addressfetching;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives AddressFetchingService's replies on the thread of the given Handler. The service sends
 * 200 with a successful model, or another code with an unsuccessful one.
 */
public abstract class AddressResultReceiver extends ResultReceiver {

    public AddressResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        AddressFetchModel model = null;
        if (resultData != null) {
            resultData.setClassLoader(AddressFetchModel.class.getClassLoader());
            model = resultData.getParcelable(AddressFetchingService.Constants.LOCATION_DATA_EXTRA);
        }
        onAddressFetch(resultCode == 200 && model != null && model.isSuccess(), model);
    }

    public abstract void onAddressFetch(boolean success, AddressFetchModel resultData);
}

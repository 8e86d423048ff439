/*
 * Builds the API client object that a connection uses: it takes the options passed in (or defaults
 * when there are none), assembles a zzn from the settings, those options and the calling context's
 * package name, then wraps it with the context, looper and callbacks in a zzh.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.util.ScopeUtil;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

final class zzc extends Api.AbstractClientBuilder
{

    zzc()
    {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper mainLooper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener)
    {
        // A null options object passes this cast unchanged; any object that is not a PlusOptions
        // throws ClassCastException here.
        Plus.PlusOptions plusOptions = (Plus.PlusOptions) options;

        // Fall back to default options when none were supplied
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions();
        }
        // The options' field b is copied into a String array, an empty array fills the next
        // argument, and the package name of the given context is passed in two argument positions.
        return new zzh(context, mainLooper, clientSettings, new zzn(clientSettings.c().name, ScopeUtil.a(clientSettings.d()), plusOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int a()
    {
        // Returns the fixed value 2, whatever the options or settings.
        return 2;
    }
}

/*
 * Relays LocationManager updates until the request's update count is reached.
 */
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for the reactive location library over Android's LocationManager: it emits the
 * network provider's locations, at most the request's number of updates.
 */
public class ReactiveLocationProvider {

    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context;
    }

    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                final LocationListener listener = new LocationListener() {
                    private int mCount;

                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                        if (++mCount >= request.getNumUpdates()) {
                            manager.removeUpdates(this);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                // Only the network provider and interval are used, ignoring priority and
                // displacement, unlike the real library, which passes the request to the Play
                // services fused provider.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0,
                        listener, Looper.getMainLooper());
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        manager.removeUpdates(listener);
                    }
                }));
            }
        });
    }
}

package com.google.android.apps.authenticator;

import android.app.Application;

import com.google.android.apps.authenticator.testability.DependencyInjector;

/**
 * The app's Application: hands its context to {@link DependencyInjector} at start.
 */
public class AuthenticatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DependencyInjector.setContext(getApplicationContext());
    }
}

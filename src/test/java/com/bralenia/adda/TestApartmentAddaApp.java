package com.bralenia.adda;

import com.google.firebase.FirebaseApp;

/**
 * The application as Robolectric starts it. On a device the manifest's FirebaseInitProvider starts Firebase before
 * Application.onCreate; Robolectric creates content providers only when they are first used, so this does that
 * step first, then runs the app's own onCreate. Robolectric picks this class up by its name (Test + the manifest's
 * application class).
 */
public class TestApartmentAddaApp extends ApartmentAddaApp {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

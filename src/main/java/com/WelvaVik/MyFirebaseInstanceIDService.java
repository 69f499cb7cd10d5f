/*
 * Extends the Firebase messaging service and adds only a log tag and a private method that takes a
 * token and does nothing.
 */
package com.WelvaVik;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseIDService";

    private void sendRegistrationToServer(String token) {
    }
}

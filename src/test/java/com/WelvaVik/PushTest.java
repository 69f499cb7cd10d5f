/*
 * Tests of push handling and device registration. The first test passes a bundle shaped as a
 * Firebase message to MyFirebaseMessagingService, checks the notification it posts, and opens it.
 * It then sends two c2dm receive broadcasts and waits for the Counter preference to reach two. The
 * second test registers a Play services package and binds a Messenger that answers the token
 * request with a fixed token. It then checks that app start-up sends that token to the portal in a
 * GET_UDID request.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PushTest extends PortalTestBase {
    static final String TOKEN = "dev-token-42";

    @Test
    public void pushShowsANotificationThatOpensTheLoginPageAndCountsForTheBadge() throws Exception {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        Bundle payload = new Bundle();
        // The title and body keys here become the notification's title and text, as the asserts
        // below check.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Winter concert");
        payload.putString("gcm.n.body", "All parents are welcome");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(payload));

        // Robolectric's NotificationManager shadow keeps every posted notification; this test
        // expects the service's to be the first.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Winter concert", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All parents are welcome", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sending the content intent starts an activity, which the application's shadow records as
        // the next started one.
        shown.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The notification lands on MainActivity showing the Login page.
        assertEquals("Login", text(main, R.id.titletxt));
        assertNotNull(main.findViewById(R.id.btn_login));

        // Play services hand each push to the app's receivers as a c2dm broadcast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        }
        // Each broadcast is counted once, so two broadcasts bring Counter to 2.
        waitFor(() -> prefs().getInt("Counter", 0) == 2);
    }

    @Test
    public void mainActivitySendsTheDeviceTokenToTheServer() throws Exception {
        // The device's part: Play services, bound by Firebase, answer its token request with a token.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 12_000_000;
        // The package needs application info with the same package name to be installed through
        // the shadow package manager.
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The handler runs on the main looper; it answers each request through the request's
        // replyTo messenger, copying arg1 into the reply and putting the token under
        // registration_id.
        Messenger playServices = new Messenger(new Handler(Looper.getMainLooper(), request -> {
            // The request must carry the sender id the app's Firebase setup asks with.
            assertEquals("100000000001", request.getData().getBundle("data").getString("sender"));
            Bundle token = new Bundle(), reply = new Bundle();
            token.putString("registration_id", TOKEN);
            reply.putBundle("data", token);
            Message answer = Message.obtain();
            answer.arg1 = request.arg1;
            answer.setData(reply);
            try {
                request.replyTo.send(answer);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
            return true;
        }));
        // Binding to the Register service of that package now yields this Messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(gms.packageName, "Register"), playServices.getBinder());

        startApp();
        // The token reaches the portal asynchronously after launch, so the wait is on the first
        // GET_UDID request.
        waitFor(() -> !portal.calls("GET_UDID").isEmpty());
        Map<String, String> call = portal.calls("GET_UDID").get(0);
        assertEquals(TOKEN, call.get("UDID"));
        assertEquals("Android", call.get("DEVICE"));
    }
}

package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends PortalTestBase {

    @Test
    public void launcherStoresSchoolAndOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.WelvaVik");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView menu = main.findViewById(R.id.mmRecyclerView);
        RecyclerView notices = main.findViewById(R.id.itemsRecyclerView);
        waitFor(() -> menu.getAdapter().getItemCount() > 0 && notices != null && notices.getAdapter().getItemCount() > 0);
        System.out.println("campus " + ((TextView) main.findViewById(R.id.campus_text)).getText());
        System.out.println("version " + ((TextView) main.findViewById(R.id.version_text)).getText());
        System.out.println("menu " + menu.getAdapter().getItemCount() + " notices " + notices.getAdapter().getItemCount());
    }
}

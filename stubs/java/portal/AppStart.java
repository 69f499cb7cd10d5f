/*
 * The start command's host: starts the portal stand-in, then the app from the launcher activity of
 * its manifest under Robolectric, lets it settle, prints what the first screen shows and saves a PNG
 * of it as target/home.png. Run it with: mvn -B test -Dtest=AppStart
 */
package portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PortalStub portal = AndroidHost.startPortal();
        AndroidHost.installProviders(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        AndroidHost.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        RecyclerView menu = find(main, "mmRecyclerView");
        RecyclerView notices = find(main, "itemsRecyclerView");
        AndroidHost.waitFor(() -> menu.getAdapter().getItemCount() > 0 && notices.getAdapter().getItemCount() > 0);
        Thread.sleep(500);
        AndroidHost.waitFor(() -> true);

        System.out.println("Title: " + main.getTitle() + " " + ((TextView) find(main, "titletxt")).getText());
        System.out.println("Side menu:");
        printTexts(menu, "text_menu");
        System.out.println("Home notices:");
        printTexts(notices, "head");

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/home.png");
        portal.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity activity, String id) {
        return (T) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void printTexts(RecyclerView list, String id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            View item = holder.itemView;
            TextView text = item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName()));
            System.out.println("  " + text.getText());
        }
    }
}

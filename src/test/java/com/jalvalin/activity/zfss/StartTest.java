/*
 * Checks the cold start from the phone's launcher. launchFromLauncher resolves the manifest's
 * launch intent, asserts that it names SplashActivity and launches it with that intent. Each test
 * waits for the splash screen to finish and follows the activity it started. With the position "6"
 * ads removed from the server state, the splash goes straight to Main, where the category and
 * article lists load. Otherwise it opens the ad screen, whose in-app button leads on to Main.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvalin.activity.zfss.activity.AdvertisementActivity;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.activity.SplashActivity;

import org.junit.Test;

import java.util.List;

public class StartTest extends ServerTest {

    /** What a phone's launcher starts: the manifest's MAIN / LAUNCHER activity. */
    static Activity launchFromLauncher() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails the test if the manifest's launcher activity is anything other than the splash
        // screen.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity.class, intent);
    }

    @Test
    public void withoutSplashAdTheLauncherReachesTheHomeTabWithCategoriesAndArticles() {
        synchronized (server.state()) {
            // Removed under the state lock because the server's threads read this list; without
            // these ads the splash skips the ad screen.
            server.state().ads.removeIf(ad -> ad.position.equals("6"));
        }
        Activity splash = launchFromLauncher();
        waitFor(splash::isFinishing);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);

        RecyclerView categories = main.findViewById(R.id.title_recycler);
        RecyclerView articles = main.findViewById(R.id.content_recycler);
        // Four categories and more than ten articles show that both lists were filled from the
        // server.
        waitFor(() -> categories.getAdapter().getItemCount() == 4 && articles.getAdapter().getItemCount() > 10);
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("要闻") && shown.contains("首页") && shown.contains("我的"));
    }

    @Test
    public void aSplashAdShowsTheAdAndInAppGoesOnToMain() {
        Activity splash = launchFromLauncher();
        waitFor(splash::isFinishing);
        Activity ad = follow(splash);
        assertTrue(ad instanceof AdvertisementActivity);
        ad.findViewById(R.id.in_app).performClick();
        assertTrue(follow(ad) instanceof MainActivity);
    }
}

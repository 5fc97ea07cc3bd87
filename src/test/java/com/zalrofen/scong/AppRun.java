package com.zalrofen.scong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) against the stub server: the launcher activity the
 * manifest declares, the splash time, then prints the screen and tab it lands on.
 * Run: mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launcher: " + start.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("after the splash: " + next.getComponent().getShortClassName()
                + (start.isFinishing() ? ", splash closed" : ""));
        FragmentActivity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
        TestHelper.runFor(3000);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("screen: " + home.getClass().getSimpleName() + ", fragment: " + fragment.getClass().getSimpleName());
            }
        }
        for (int id : new int[]{R.id.txt_robot, R.id.txt_allocation, R.id.txt_news, R.id.txt_user_center}) {
            TextView tab = home.findViewById(id);
            System.out.println("tab " + tab.getText() + (tab.isSelected() ? " (selected)" : ""));
        }
    }
}

package com.fenlerix.monsterhunterworlddatabase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensOnMonsterTabWithSizesFromDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(5, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
        OneFragment page = (OneFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(1);
        ListView list = page.getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.ms0001), rowText(list, 0));
        assertEquals(activity.getString(R.string.ms0002), rowText(list, 1));
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text01)).getText().toString();
    }
}

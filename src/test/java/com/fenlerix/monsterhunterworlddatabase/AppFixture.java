package com.fenlerix.monsterhunterworlddatabase;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh program for each test, started as Android starts it, and the steps
 * that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    /**
     * The app's singletons outlive a test inside Robolectric's sandbox; a new process has none.
     */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, CustomInfoAgent.class, ItemInfoAgent.class,
                MonsterInfoAgent.class, SkillInfoAgent.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The launcher activity of the manifest, created, started and resumed.
     */
    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The activity of that type, created, started and resumed with the intent.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The activity that the given one started last, built from the intent it sent.
     */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /**
     * A detail screen started with the extra that a row sends (the program's start must have run
     * before, as it copies the database).
     */
    static <T extends Activity> T startDetail(Class<T> type, String key, long id) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Swipes the activity's pager to the page at the given index and returns the page's view.
     */
    static View page(Activity activity, int index) {
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(index);
        idle();
        return ((ViewPagerAdapter) viewPager.getAdapter()).getItem(index).getView();
    }

    /**
     * The list of the home tab at the given index, once the user has swiped to it.
     */
    static ListView homeList(MainActivity main, int index) {
        return page(main, index).findViewById(R.id.list);
    }

    static int tabCount(Activity activity) {
        return ((TabLayout) activity.findViewById(R.id.tab)).getTabCount();
    }

    static String tabText(Activity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tab);
        return text(tabs.getTabAt(index).getCustomView(), R.id.iconTabText);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Taps a row whose next list a fragment builds on a background thread, which posts the rows to
     * the main looper; idles the looper until the list's adapter is replaced or its rows change.
     */
    static void clickRowAndWait(ListView list, int position) throws InterruptedException {
        ListAdapter before = list.getAdapter();
        boolean[] changed = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        before.registerDataSetObserver(observer);
        clickRow(list, position);
        for (int i = 0; i < 1000 && !changed[0] && list.getAdapter() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        before.unregisterDataSetObserver(observer);
    }

    /**
     * Taps a row whose next list a fragment builds on a background thread and waits for that
     * thread; the rows it posts wait on the main looper until it next idles.
     */
    static void clickRowBeforeRowsArrive(ListView list, int position) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    static String rowText(ListView list, int position, int textId) {
        return text(list.getAdapter().getView(position, null, list), textId);
    }

    /**
     * Taps a row and returns the intent that it sent.
     */
    static Intent tapRow(Activity activity, ListView list, int position) {
        clickRow(list, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Presses the Back key down on the activity; true when the activity handles it.
     */
    static boolean backKeyDown(Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void assertStarted(Activity from, Class<?> type, String key, long id) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra(key, 0));
    }

    /**
     * The activity started the home screen last, clearing the screens above it.
     */
    static void assertReturnsToMain(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the latest dialog while it shows, else null.
     */
    static String latestMessage() {
        AlertDialog dialog = latestDialog();
        return dialog.isShowing() ? text(dialog.getWindow().getDecorView(), android.R.id.message) : null;
    }

    static void clickOk() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Types the text into the latest input dialog and presses OK.
     */
    static void answer(String text) {
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText(text);
        clickOk();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

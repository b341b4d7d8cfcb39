/*
 * Robolectric tests that drive MainActivity only through its views, then check row texts, toasts,
 * the clipboard and stored preferences. Each test builds a fresh activity with the helpers below,
 * types into the input or picks a spinner index, and reads the results. Conversion follows typing
 * and selection in the same test, so no wait is needed after typing. Shared preferences outlive an
 * activity within a test, which lets a second start read what the first one saved.
 */
package de.torrotra.data_unit_converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs create, start and resume, so the first-start value and the saved state are already on
     * screen.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, String value) {
        ((EditText) activity.findViewById(R.id.input)).setText(value);
    }

    /**
     * The spinner delivers its selection through a posted callback, so the main looper is idled
     * before any row is read.
     */
    private static void select(Activity activity, int index) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsMainActivityWithSpinnerAndRows() {
        // Resolving the launch intent proves the manifest makes MainActivity the launcher entry,
        // not just that the class can start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.torrotra.data_unit_converter");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Spinner spinner = activity.findViewById(R.id.spinner);
        // Eleven units, from byte at index 0 to pebibyte at index 10.
        assertEquals(11, spinner.getCount());
        assertEquals("B (Byte)", spinner.getItemAtPosition(0));
        assertEquals("PiB (Pebibyte)", spinner.getItemAtPosition(10));
        assertEquals("Kibibyte", text(activity, R.id.txt_title_kibibyte));
        assertEquals("2^10 (=1,024) Bytes", text(activity, R.id.txt_desc_kibibyte));
        // The byte row has an empty description, unlike the power-of-two rows.
        assertEquals("", text(activity, R.id.txt_desc_byte));
        // First start: 10 in Byte.
        assertEquals("10", text(activity, R.id.input));
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals("10 B", text(activity, R.id.txt_val_byte));
    }

    @Test
    public void typingConvertsToAllUnitsInTheirFormats() {
        MainActivity activity = start();
        // Expected values: 1,234,567 / 1000 = 1,234.567, rounded to "1,234.57 kB". 1,234,567 /
        // 1024 = 1,205.63… gives "1,205.63 KiB". The pebibyte row keeps six decimals even when
        // they all round to zero.
        type(activity, "1234567");
        assertEquals("1,234,567 B", text(activity, R.id.txt_val_byte));
        assertEquals("1,234.57 kB", text(activity, R.id.txt_val_kilobyte));
        assertEquals("1,205.63 KiB", text(activity, R.id.txt_val_kibibyte));
        assertEquals("0.000001 TB", text(activity, R.id.txt_val_terabyte));
        assertEquals("0.000000 PiB", text(activity, R.id.txt_val_pebibyte));
    }

    @Test
    public void emptyInputIsZeroAndNegativeShowsAbsoluteValue() {
        MainActivity activity = start();
        type(activity, "");
        assertEquals("0 B", text(activity, R.id.txt_val_byte));
        // The minus sign is dropped, so -2 shows as 2 B.
        type(activity, "-2");
        assertEquals("2 B", text(activity, R.id.txt_val_byte));
    }

    @Test
    public void choosingUnitConvertsFromIt() {
        MainActivity activity = start();
        // Index 6 is kibibyte: the default 10 becomes 10 × 1024 = 10,240 B.
        select(activity, 6);
        assertEquals("10,240 B", text(activity, R.id.txt_val_byte));
        assertEquals("10.00 KiB", text(activity, R.id.txt_val_kibibyte));
    }

    @Test
    public void tapShowsExactValue() {
        MainActivity activity = start();
        activity.findViewById(R.id.txt_val_kibibyte).performClick();
        // The toast carries ten decimals. 10 B / 1024 = 0.009765625 KiB, where the row itself
        // shows fewer.
        assertEquals("Exactly: 0.0097656250 KiB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressCopiesShownText() {
        MainActivity activity = start();
        // The clipboard gets the row text as displayed: 10 / 1000 = 0.01, with two decimals.
        activity.findViewById(R.id.txt_val_kilobyte).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0.01 kB", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Added to copy buffer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastValueAndUnitAreRestored() {
        MainActivity activity = start();
        type(activity, "5");
        // Index 7 with 5 gives 5 × 1024² = 5,242,880 B after restart, so unit and value were both
        // saved.
        select(activity, 7);

        MainActivity restarted = start();
        assertEquals("5", text(restarted, R.id.input));
        assertEquals(7, ((Spinner) restarted.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("5,242,880 B", text(restarted, R.id.txt_val_byte));
    }

    @Test
    public void storedIndexOutOfRangeFallsBackToByte() {
        // Writes the same preference file and keys the activity reads, placing an index past the
        // last unit (10).
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("INDEX", 42).putString("VALUE", "3").commit();
        MainActivity activity = start();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("3 B", text(activity, R.id.txt_val_byte));
    }

    @Test
    public void failedConversionShowsErrorAndSavesNothing() throws Exception {
        MainActivity activity = start();
        // Emptying the private textviews map makes the next conversion fail. The test then expects
        // the error toast, while VALUE keeps the first-start "10" rather than "7".
        Field textviews = MainActivity.class.getDeclaredField("textviews");
        textviews.setAccessible(true);
        textviews.set(activity, new HashMap<>());
        type(activity, "7");
        assertEquals("Sorry, there was an error...", ShadowToast.getTextOfLatestToast());
        assertEquals("10", activity.getPreferences(Context.MODE_PRIVATE).getString("VALUE", null));
    }

    @Test
    public void everyResumeShowsHint() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // Clears the toasts from the first resume, so only the toast from the second resume is
        // checked.
        ShadowToast.reset();
        controller.resume();
        assertEquals("Press on value to show the exact\nPress long to copy to buffer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnPebibyteDescriptionShowsVersion() {
        MainActivity activity = start();
        activity.findViewById(R.id.txt_desc_pebibyte).performLongClick();
        assertEquals("Version 1.0.1 (#6)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnTebibyteDescriptionShowsInterstitialOnceLoaded() {
        MainActivity activity = start();
        activity.findViewById(R.id.txt_desc_tebibyte).performLongClick();
        // The interstitial reports loading through a posted callback, so the toast appears only
        // after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad (interstitial placeholder)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerLoadsAtStart() {
        assertEquals("Ad", text(start(), R.id.adView));
    }

    @Test
    public void convertGoesThroughBytes() {
        // 2 MB = 2,000,000 B, and 2,000,000 / 1,048,576 = 1.9073486328125 MiB.
        assertEquals(1.9073486328125, Converter.convert(2, Converter.MEGABYTE, Converter.MEBIBYTE), 1e-12);
    }
}

/*
 * Puts MainActivity on screen under Robolectric and dumps every unit row as text. Optional system
 * properties set the input and the unit, and the output is read from the console, not asserted.
 */
package de.torrotra.data_unit_converter;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: opens MainActivity under Robolectric as the launcher does, types
 * -Dvalue, selects -Dunit (0 to 10) and prints the screen. Run it with
 * mvn -q test -Dtest=Start -Dvalue=2 -Dunit=2
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.torrotra.data_unit_converter");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String value = System.getProperty("value");
        // Without -Dvalue, the first-start or restored value stays in the input.
        if (value != null) {
            ((EditText) activity.findViewById(R.id.input)).setText(value);
        }
        String unit = System.getProperty("unit");
        if (unit != null) {
            ((Spinner) activity.findViewById(R.id.spinner)).setSelection(Integer.parseInt(unit));
        }
        // Flushes the posted spinner callback and the banner load before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Unit:  " + ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        System.out.println("Input: " + ((TextView) activity.findViewById(R.id.input)).getText());
        for (Converter.Unit shown : Converter.UNITS) {
            StringBuilder row = new StringBuilder();
            for (String part : new String[]{"title", "desc", "val"}) {
                // Row ids are built from the lowercased full name. For example, the Kibibyte unit
                // gives txt_title_kibibyte, txt_desc_kibibyte and txt_val_kibibyte.
                String name = "txt_" + part + "_" + shown.name_full.toLowerCase();
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                // Each of the three cells is left-aligned in 38 characters, so the rows line up as
                // columns.
                row.append(String.format("%-38s", ((TextView) activity.findViewById(id)).getText()));
            }
            System.out.println(row);
        }
        System.out.println("Banner: " + ((TextView) activity.findViewById(R.id.adView)).getText());
        System.out.println("Toasts shown: " + ShadowToast.shownToastCount() + ", the latest: "
                + ShadowToast.getTextOfLatestToast().replace("\n", " / "));
    }
}

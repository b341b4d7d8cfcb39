/*
 * Android screen that takes a number and a source unit and shows that amount in every unit of
 * Converter.UNITS. onCreate maps each unit to its title, description and value views, fills titles
 * and the spinner, then restores the saved unit and text before rendering. Every spinner selection
 * or text edit goes through unit_selected, which recomputes all rows, re-attaches the tap and
 * long-press handlers on each value, and saves the unit index and text to preferences. last_index
 * is the state shared by the spinner listener, the text watcher and the saved preferences. Banner
 * and interstitial ads are loaded through the Mobile Ads SDK.
 */
package de.torrotra.data_unit_converter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    private Spinner spinner;
    private EditText editText;
    /**
     * Each array holds view ids in the order title, description, value; build and do_unit_selected
     * index into it, so every unit in UNITS needs an entry here.
     */
    private Map<Converter.Unit, Integer[]> textviews;
    /**
     * Index into Converter.UNITS of the current source unit; the text watcher reads it to
     * recompute without a spinner event.
     */
    private int last_index = 0;

    private final static String SHAREDPREF_KEY_INDEX = "INDEX";
    private final static String SHAREDPREF_KEY_VALUE = "VALUE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spinner = findViewById(R.id.spinner);
        editText = findViewById(R.id.input);
        textviews = new HashMap<>();
        textviews.put(Converter.BYTE, new Integer[]{R.id.txt_title_byte, R.id.txt_desc_byte, R.id.txt_val_byte});
        textviews.put(Converter.KILOBYTE, new Integer[]{R.id.txt_title_kilobyte, R.id.txt_desc_kilobyte, R.id.txt_val_kilobyte});
        textviews.put(Converter.MEGABYTE, new Integer[]{R.id.txt_title_megabyte, R.id.txt_desc_megabyte, R.id.txt_val_megabyte});
        textviews.put(Converter.GIGABYTE, new Integer[]{R.id.txt_title_gigabyte, R.id.txt_desc_gigabyte, R.id.txt_val_gigabyte});
        textviews.put(Converter.TERABYTE, new Integer[]{R.id.txt_title_terabyte, R.id.txt_desc_terabyte, R.id.txt_val_terabyte});
        textviews.put(Converter.PETABYTE, new Integer[]{R.id.txt_title_petabyte, R.id.txt_desc_petabyte, R.id.txt_val_petabyte});
        textviews.put(Converter.KIBIBYTE, new Integer[]{R.id.txt_title_kibibyte, R.id.txt_desc_kibibyte, R.id.txt_val_kibibyte});
        textviews.put(Converter.MEBIBYTE, new Integer[]{R.id.txt_title_mebibyte, R.id.txt_desc_mebibyte, R.id.txt_val_mebibyte});
        textviews.put(Converter.GIBIBYTE, new Integer[]{R.id.txt_title_gibibyte, R.id.txt_desc_gibibyte, R.id.txt_val_gibibyte});
        textviews.put(Converter.TEBIBYTE, new Integer[]{R.id.txt_title_tebibyte, R.id.txt_desc_tebibyte, R.id.txt_val_tebibyte});
        textviews.put(Converter.PEBIBYTE, new Integer[]{R.id.txt_title_pebibyte, R.id.txt_desc_pebibyte, R.id.txt_val_pebibyte});

        // build must follow the map setup because it looks up view ids there. loadLastValues
        // assigns last_index before setting the text, so the watcher registered in build already
        // renders with the restored unit.
        setVersionToastListener();
        build();
        initAdMob();
        loadLastValues();
        // Puts the spinner on the restored index and renders at once; an out-of-range stored index
        // is clamped to 0 by unit_selected.
        spinner.setSelection(last_index);
        unit_selected(last_index);
    }

    @Override
    public void onResume() {
        super.onResume(); // Always call the superclass method first
        // Shown on every resume, including the first one after onCreate, as a hint for the value
        // handlers attached in do_unit_selected.
        Toast.makeText(this, "Press on value to show the exact\nPress long to copy to buffer", Toast.LENGTH_LONG).show();
    }

    /**
     * Defaults are index 0 (Byte) and the text "10". If reading fails, the exception is swallowed
     * and last_index and the field keep their current contents.
     */
    private void loadLastValues(){
        try{
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            int index = settings.getInt(SHAREDPREF_KEY_INDEX, 0);
            String value = settings.getString(SHAREDPREF_KEY_VALUE, "10");
            this.last_index = index;
            this.editText.setText(value);
        }
        catch (Exception ignored){
        }
    }

    /**
     * The text is stored as typed, so invalid input is saved and later parsed again as 0. commit
     * writes synchronously, and any failure is ignored.
     */
    private void setLastValues(){
        try{
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(SHAREDPREF_KEY_INDEX, this.last_index);
            editor.putString(SHAREDPREF_KEY_VALUE, this.editText.getText()+"");
            editor.commit();
        }
        catch (Exception ignored){
        }
    }

    /**
     * Initializes the Mobile Ads SDK and loads a banner into the adView from the layout.
     */
    private void initAdMob() {
        String appId = "ca-app-pub-0000000000000000~0000000000";
        MobileAds.initialize(this, appId);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Adds long-press actions to two description views: the PiB one shows a version toast, and the
     * TiB one loads an interstitial ad. Returning true consumes the long press.
     */
    private void setVersionToastListener() {
        final MainActivity activity = this;
        findViewById(R.id.txt_desc_pebibyte).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(activity, "Version 1.0.1 (#6)", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        findViewById(R.id.txt_desc_tebibyte).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new interstitial is created on each long press, and show is called from
                // onAdLoaded so it appears only once its load completes.
                final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
                mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                    }
                });
                return true;
            }
        });
    }

    private void build(){
        // Labels are built in UNITS order, so a spinner position equals the UNITS index used by
        // unit_selected; e.g. position 6 is "KiB (Kibibyte)".
        String[] items = new String[Converter.UNITS.length];
        int i = 0;
        for (Converter.Unit unit : Converter.UNITS) {
            items[i] = unit.name + " (" + unit.name_full + ")";
            ((TextView)findViewById(textviews.get(unit)[0])).setText(unit.name_full);
            ((TextView)findViewById(textviews.get(unit)[1])).setText(unit.desc);
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                unit_selected(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit recomputes with the stored unit index; the spinner is not read again
            // here.
            @Override
            public void afterTextChanged(Editable editable) {
                unit_selected(MainActivity.this.last_index);
            }
        });
    }

    /**
     * Clamps an index outside 0..UNITS.length-1 to 0, then renders and saves. If rendering throws,
     * an error toast appears and nothing is saved.
     */
    private void unit_selected(int index){
        if (index < 0 || index > Converter.UNITS.length - 1){
            index = 0;
        }
        try {
            do_unit_selected(index);
            setLastValues();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, there was an error...", Toast.LENGTH_LONG).show();
        }
    }

    private void do_unit_selected(int index){
        this.last_index = index;
        Converter.Unit given_unit = Converter.UNITS[index];
        double given_value;
        try {
            // Empty or non-numeric text, including a lone "-", falls into the catch and becomes 0;
            // a negative number is then used as its absolute value.
            given_value = Double.parseDouble(""+ editText.getText());
        }
        catch (Exception e){
            given_value = 0d;
        }
        if (given_value < 0){
            given_value = given_value * (-1);
        }

        for (Converter.Unit out_unit : Converter.UNITS) {
            final double to_value = Converter.convert(given_value, given_unit, out_unit);
            DecimalFormat df;
            // Byte rows show whole numbers, TB/TiB/PB/PiB rows six decimals, and all others two;
            // e.g. 1 GB shown in TB is 10^9 / 10^12, displayed as "0.001000".
            if (out_unit == Converter.BYTE){
                df = new DecimalFormat("#,##0");
            }
            else if (out_unit == Converter.TERABYTE || out_unit == Converter.TEBIBYTE || out_unit == Converter.PETABYTE || out_unit == Converter.PEBIBYTE){
                df = new DecimalFormat("#,##0.000000");
            }
            else {
                df = new DecimalFormat("#,##0.00");
            }
            final String txt = df.format(to_value) + " " + out_unit.name;
            final MainActivity activity = this;
            final TextView result = findViewById(textviews.get(out_unit)[2]);
            result.setText(txt);

            // to_value and out_unit are captured per row, so a tap shows this pass's value with
            // ten decimals; the next recompute replaces the listener.
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DecimalFormat df = new DecimalFormat("#,##0.0000000000");
                    String txt = "Exactly: " + df.format(to_value) + " " + out_unit.name;
                    Toast.makeText(activity, txt, Toast.LENGTH_LONG).show();
                }
            });

            // Copies the displayed, rounded text with its unit symbol, not the ten-decimal value
            // from the tap toast.
            result.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Source Text", txt);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "Added to copy buffer", Toast.LENGTH_LONG).show();
                    return true;
                }
            });

        }
    }
}

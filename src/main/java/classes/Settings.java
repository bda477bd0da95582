/*
 * Shows a settings screen that reads and writes shared state held in AppData and calls
 * Push.initialize after each change. On creation it sends the push token and session id through
 * PushInfoConnection and calls AppData.getSettings, then binds each control to an AppData field.
 * Every checkbox, switch or text edit writes its field, calls Push.initialize and then
 * AppData.updateSettings. The font size picker is shown only when AppInfo.design_id is "7" and
 * highlights one of five factors. Callers use setSettings and reload on the fragment only after
 * onCreateView has assigned its view fields.
 */
package classes;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import io.appful.a1831.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Settings extends Fragment {
    private CheckBox articelCheck;
    private CheckBox videoCheck;
    private Switch settingsSwitch;
    public View rootView;
    private TextView articel;
    private TextView videos;

    private EditText username;
    private EditText email;

    private RelativeLayout fontSizeContainer;
    private TextView smallFontSize;
    private TextView mediumSmallFontSize;
    private TextView mediumFontSize;
    private TextView mediumBigFontSize;
    private TextView bigFontSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);

        HashMap<String, String> info = new HashMap<>();
        //Push
        info.put("token", Push.regId);
        // The map carries the current push registration id and session id, read when the view is
        // created.
        info.put("session_id", AppData.session_id);

        PushInfoConnection pushInfoConnection = new PushInfoConnection(info, "Settings");
        pushInfoConnection.execute();
        // AppData.getSettings runs here, before the controls below copy their initial state from
        // AppData fields.
        AppData.getSettings();

        TextView pushNotifications = (TextView) rootView.findViewById(R.id.textViewPushNotifications);
        // The comparison ignores case, so only design "7" swaps in the alternate push heading
        // text.
        if(AppInfo.design_id.equalsIgnoreCase("7")) {
            pushNotifications.setText(AppData.context.getResources().getString(R.string.pushNotifications));
        }

        //Push types
        articelCheck = (CheckBox)rootView.findViewById(R.id.articelCheck);
        articelCheck.setChecked(true);
        // The state is set before the listener is attached, so filling in the stored value does
        // not call Push.initialize or updateSettings. Only AppData.news == 1 shows as checked; 0
        // or any other value shows as unchecked.
        articelCheck.setChecked(AppData.news == 1);
        articelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppData.news = isChecked ? 1 : 0;
                Push.initialize();
                AppData.updateSettings();
            }
        });

        videoCheck = (CheckBox)rootView.findViewById(R.id.videoCheck);
        videoCheck.setChecked(true);
        videoCheck.setChecked(AppData.videos == 1);
        videoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppData.videos = isChecked ? 1 : 0;
                Push.initialize();
                AppData.updateSettings();
            }
        });

        settingsSwitch = (Switch)rootView.findViewById(R.id.settingsSwitch);
        settingsSwitch.setChecked(true);
        // The switch checks importantOnly against 1 the same way, again before its listener
        // exists.
        settingsSwitch.setChecked(AppData.importantOnly == 1);
        settingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppData.importantOnly = isChecked ? 1 : 0;
                Push.initialize();
                AppData.updateSettings();
            }
        });

        TextView subTitlePushes = (TextView) rootView.findViewById(R.id.subTitleItem1);
        if(AppInfo.design_id.equalsIgnoreCase("7")) {
            subTitlePushes.setText(AppData.context.getResources().getString(R.string.pushText7));
        }
        articel = (TextView) rootView.findViewById(R.id.item2Artikel);
        articel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the checkbox, so the change is saved by the checkbox
                // listener rather than separately here.
                articelCheck.setChecked(!articelCheck.isChecked());
            }
        });
        videos = (TextView) rootView.findViewById(R.id.item2Videos);
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCheck.setChecked(!videoCheck.isChecked());
            }
        });

        //Name and Email
        username = (EditText) rootView.findViewById(R.id.username);
        // Text is filled in before the watcher is added, so loading the saved name triggers no
        // save.
        username.setText(AppData.username);
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke stores the trimmed text, calls
                // Push.initialize and calls updateSettings. Only the stored value is trimmed; the
                // text in the field keeps its spaces.
                AppData.username = username.getText().toString().trim();
                Push.initialize();
                AppData.updateSettings();
            }
            });

        email = (EditText) rootView.findViewById(R.id.email);
        email.setText(AppData.email);
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same per-keystroke save as the username, using the trimmed email text.
                AppData.email = email.getText().toString().trim();
                Push.initialize();
                AppData.updateSettings();
            }
        });


        //Font size
        fontSizeContainer = (RelativeLayout) rootView.findViewById(R.id.fontSizeContainer);
        if(AppInfo.design_id.equalsIgnoreCase("7")) {
            // All five size views are looked up only in this branch, so they stay null for every
            // other design.
            fontSizeContainer.setVisibility(View.VISIBLE);

            smallFontSize = (TextView) rootView.findViewById(R.id.smallFontSize);
            smallFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFontSize(0.9);
                    // The other four views are read when the click happens, by which time all five
                    // fields have been assigned below.
                    setChoosenBackground(smallFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, mediumBigFontSize, bigFontSize)));
                }
            });
            mediumSmallFontSize = (TextView) rootView.findViewById(R.id.mediumSmallFontSize);
            mediumSmallFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The five options map to the factors 0.9, 1, 1.1, 1.2 and 1.3, from smallest
                    // to largest.
                    changeFontSize(1);
                    setChoosenBackground(mediumSmallFontSize, new ArrayList<TextView>(Arrays.asList(smallFontSize, mediumFontSize, mediumBigFontSize, bigFontSize)));
                }
            });
            mediumFontSize = (TextView) rootView.findViewById(R.id.mediumFontSize);
            mediumFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFontSize(1.1);
                    setChoosenBackground(mediumFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, smallFontSize, mediumBigFontSize, bigFontSize)));
                }
            });
            mediumBigFontSize = (TextView) rootView.findViewById(R.id.mediumBigFontSize);
            mediumBigFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFontSize(1.2);
                    setChoosenBackground(mediumBigFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, smallFontSize,  bigFontSize)));
                }
            });
            bigFontSize = (TextView) rootView.findViewById(R.id.bigFontSize);
            bigFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFontSize(1.3);
                    setChoosenBackground(bigFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, mediumBigFontSize, smallFontSize)));
                }
            });
            // The stored factor is compared exactly against each value. Any value matching none of
            // the four checks, such as 1.3 or 1.05, highlights the largest option.
            if(AppData.fontSizeFactor == 0.9) {
                setChoosenBackground(smallFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, mediumBigFontSize, bigFontSize)));
            }
            else if(AppData.fontSizeFactor == 1) {
                setChoosenBackground(mediumSmallFontSize, new ArrayList<TextView>(Arrays.asList(smallFontSize, mediumFontSize, mediumBigFontSize, bigFontSize)));
            }
            else if(AppData.fontSizeFactor == 1.1) {
                setChoosenBackground(mediumFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, smallFontSize, mediumBigFontSize, bigFontSize)));
            }
            else if(AppData.fontSizeFactor == 1.2) {
                setChoosenBackground(mediumBigFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, smallFontSize, bigFontSize)));
            }
            else {
                setChoosenBackground(bigFontSize, new ArrayList<TextView>(Arrays.asList(mediumSmallFontSize, mediumFontSize, mediumBigFontSize, smallFontSize)));
            }

        }
        else {
            // Other designs hide the whole size picker and attach no size listeners.
            fontSizeContainer.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Each setChecked call fires that control's listener only when the state actually changes.
     * Each change writes AppData and calls Push.initialize and updateSettings.
     */
    public void setSettings(boolean importantOnly, boolean videos, boolean article) {
        articelCheck.setChecked(article);
        videoCheck.setChecked(videos);
        settingsSwitch.setChecked(importantOnly);
    }

    /**
     * Gives the chosen view a pill-shaped fill with white text and resets every view in others to
     * no background and black text.
     */
    private void setChoosenBackground(TextView textView, List<TextView> others) {
        GradientDrawable backgroundShape = new GradientDrawable();
        try {
            // The fill color is the "color" string of the first entry in the colorset's "colors"
            // array, prefixed with "#". If the lookup or parse throws, the trace is printed and
            // the shape is still applied without that color.
            backgroundShape.setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        backgroundShape.setCornerRadius(100);
        textView.setBackground(backgroundShape);
        textView.setTextColor(Color.parseColor("#FFFFFF"));

        for(TextView current : others) {
            current.setBackground(null);
            current.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Stores and saves the factor only; nothing on this screen is resized here.
     */
    private void changeFontSize(double faktor) {
        AppData.fontSizeFactor = faktor;
        AppData.updateSettings();
    }

    /**
     * Shows or hides the already inflated view; rootView must be set by onCreateView first.
     */
    public void reload(boolean open) {
        if (open == true) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}

/*
 * Static builders for the module-check panels' views. Every layout builder goes through
 * createLinearLayout, which sets vertical orientation and LinearLayout.LayoutParams. The root
 * layout and the scroll view get a white background, and text views get black text. Control
 * builders set the given id so that panels and hosts can find the view with findViewById. Only
 * createSwitchRow adds views to a parent, and only to the row it builds itself.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Plain views for the module-check panels: dark text on a white page. The int last argument of a
 * control's factory is the view's id.
 */
public class ViewFactory {

    public static LinearLayout createRootLayout(Activity activity) {
        // MATCH_PARENT in both directions, so the panel covers its parent.
        LinearLayout layout = createLinearLayout(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    public static ScrollView createScrollView(Activity activity) {
        // No layout params are set, so the parent's defaults apply when the view is added.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        return scrollView;
    }

    public static LinearLayout createVerticalLayout(Activity activity) {
        return createLinearLayout(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout createHorizontalLayout(Activity activity) {
        LinearLayout layout = createLinearLayout(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Overrides the vertical orientation that createLinearLayout sets.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    public static LinearLayout createLinearLayout(Activity activity, int width, int height) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width and height are pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return layout;
    }

    public static Button createButton(Activity activity, String text, int width, int height, int id) {
        Button button = new Button(activity);
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The id is used as given. findViewById returns the first match, so ids must be unique
        // within a panel for a lookup to reach the intended view.
        button.setId(id);
        return button;
    }

    public static TextView createTextView(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * A row of a label and a switch; the row goes into a layout, the switch gets the listener.
     */
    public static Pair<View, Switch> createSwitchRow(Activity activity, String text, int id) {
        LinearLayout row = createHorizontalLayout(activity);
        // Only the switch carries the id, because the row and the label have none, so
        // findViewById(id) on the row returns the switch.
        Switch aSwitch = new Switch(activity);
        aSwitch.setId(id);
        row.addView(createTextView(activity, text));
        row.addView(aSwitch);
        return new Pair<>(row, aSwitch);
    }

    public static Spinner createSpinner(Activity activity, String[] items, int id) {
        Spinner spinner = new Spinner(activity);
        // No drop-down layout is set, so the drop-down list uses the same simple_spinner_item
        // layout.
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items));
        spinner.setId(id);
        return spinner;
    }

    public static EditText createEditText(Activity activity, String hint, int id) {
        EditText editText = new EditText(activity);
        // The hint shows only while the field is empty, and the text starts out empty.
        editText.setHint(hint);
        editText.setId(id);
        return editText;
    }
}

/*
 * Builds a read-only panel that lists recorded event counts for seven fixed event types, one row
 * per type with a label and a drop-down of entries. Each row reads that type's data from
 * ULAccountTask.eventParams and treats every key as an event id. It formats each id's count, plus
 * change for coinChange or time for levelComplete. The view is built once and cached in rootView,
 * which the close button passes to closePanel.
 */
package cn.norrovia.module.modulecheck.panel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.CommonUtils;

import com.eclipsesource.json.JsonObject;

import java.util.List;

public class EventCountPanel extends BasePanel {
    /**
     * Cached panel view, set at the end of the first createView call and reused afterwards.
     */
    private View rootView;

    @Override
    public View createView(Activity activity) {
        // Later calls return the first view unchanged, so the lists show the counts as they were
        // when the panel was first built.
        if (rootView != null) {
            return rootView;
        }
        LinearLayout rootLayout = ViewFactory.createRootLayout(activity);

        ScrollView scrollView = ViewFactory.createScrollView(activity);

        //when we add something to the scrollView, it should be a LinearLayout that must be added first!
        LinearLayout verticalLayout = ViewFactory.createVerticalLayout(activity);

        //关闭按钮
        Button btnClose = ViewFactory.createButton(activity, "关闭", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePanel(rootView);
            }
        });
        rootLayout.addView(btnClose);

        //事件对象名
        String[] eventNames = new String[]{"coinChange", "commonEvent", "levelStart", "levelComplete", "itemBuy", "buyAction", "videoPointEvent"};

        for (String name : eventNames) {
            LinearLayout horizontalLayout = ViewFactory.createHorizontalLayout(activity);
            TextView textView = ViewFactory.createTextView(activity, name);

            // A missing or non-object value falls back to an empty JsonObject, which ends in the
            // single placeholder entry below.
            JsonObject countJson = CommonUtils.toJsonObject(ULAccountTask.eventParams.get(name), new JsonObject());
            int jsonSize = countJson.size();
            String[] entryTexts = new String[jsonSize];
            List<String> keyNames = countJson.names();
            for (int i = 0; i < jsonSize; i++) {
                String eventId = keyNames.get(i);
                JsonObject entryJson = CommonUtils.toJsonObject(countJson.get(eventId), new JsonObject());

                StringBuilder item = new StringBuilder();
                // A missing count reads as 0, and so do change and time below.
                int count = CommonUtils.optInt(entryJson.get("count"), 0);
                item.append("【").append(String.format("count=%s", count));
                // Only coinChange and levelComplete add an extra field, and the other five types
                // show count alone. Example: coinChange holding {"gold":{"count":3,"change":50}}
                // yields the entry "gold:【count=3,change=50】".
                switch (name) {
                    case "coinChange": {
                        int change = CommonUtils.optInt(entryJson.get("change"), 0);
                        item.append(",").append(String.format("change=%s", change));
                        break;
                    }
                    case "levelComplete": {
                        int time = CommonUtils.optInt(entryJson.get("time"), 0);
                        item.append(",").append(String.format("time=%s", time));
                        break;
                    }
                }
                item.append("】");
                entryTexts[i] = String.format("%s:%s", eventId, item);
            }
            // An empty list is replaced by one "无" item so the spinner still has something to
            // show.
            if (jsonSize == 0) {
                entryTexts = new String[]{"无"};
            }

            Spinner spinner = ViewFactory.createSpinner(activity, entryTexts, 2);

            horizontalLayout.addView(textView);
            horizontalLayout.addView(spinner);
            verticalLayout.addView(horizontalLayout);
        }

        scrollView.addView(verticalLayout);
        rootLayout.addView(scrollView);

        rootView = rootLayout;
        return rootLayout;
    }


}

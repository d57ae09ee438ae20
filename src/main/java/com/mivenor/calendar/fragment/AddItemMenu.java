/*
 * Shows a pop-up menu of four add actions for one date and opens the screen that matches the
 * tapped entry. The entries are added in order, and the listener maps position 0 to
 * ManipulateRemindActivity, 1 to ManipulateBirthdayActivity, 2 to ManipulateNoteActivity and 3 to
 * FullScreenAudioRecorderActivity. Reordering the addItem calls therefore needs the same change in
 * the switch. The year, month and day pass to the chosen screen unchanged; CalendarFragment calls
 * this with its 0-based month plus one.
 */
package com.mivenor.calendar.fragment;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.cyrovo.rebound.PopMenuItem;
import com.cyrovo.rebound.PopMenuListener;
import com.mivenor.calendar.R;
import com.mivenor.hill.activity.FullScreenAudioRecorderActivity;
import com.mivenor.hill.activity.ManipulateBirthdayActivity;
import com.mivenor.hill.activity.ManipulateNoteActivity;
import com.mivenor.hill.activity.ManipulateRemindActivity;

public class AddItemMenu {

    /**
     * activity hosts the menu and starts the chosen screen; resources supplies the entry labels
     * and icons.
     */
    public static void show(final FragmentActivity activity, Resources resources, final int year,
            final int month,
            final int day) {
        new com.cyrovo.rebound.PopMenu.Builder().setActivity(activity)
                             .addItem(new PopMenuItem(resources.getString(R.string.menu_add_schedule), android.support.v4.content.res.ResourcesCompat
                                     .getDrawable(resources, R.drawable.remind, null)))
                             .addItem(new PopMenuItem(resources.getString(R.string.menu_add_brithday), android.support.v4.content.res.ResourcesCompat
                                     .getDrawable(resources, R.drawable.birthday, null)))
                             .addItem(new PopMenuItem(resources.getString(R.string.menu_add_day_note), android.support.v4.content.res.ResourcesCompat
                                     .getDrawable(resources, R.drawable.note, null)))
                             .addItem(new PopMenuItem(resources.getString(R.string.menu_add_audio), android.support.v4.content.res.ResourcesCompat
                                     .getDrawable(resources, R.drawable.record, null)))
                             .setListener(new PopMenuListener() {
                                 @Override
                                 public void onItemClick(com.cyrovo.rebound.PopMenu popMenu, int position) {
                                     // Positions outside 0 to 3 match no case and do nothing.
                                     switch (position) {
                                         case 0:
                                             ManipulateRemindActivity.startWithDate(activity, year, month, day);
                                             break;
                                         case 1:
                                             ManipulateBirthdayActivity.startWithDate(activity, year, month, day);
                                             break;
                                         case 2:
                                             ManipulateNoteActivity.startWithDate(activity, year, month, day);
                                             break;
                                         case 3:
                                             FullScreenAudioRecorderActivity.launch(activity, year, month, day);
                                             break;
                                     }
                                 }
                             })
                             .build()
                             .show();
    }
}

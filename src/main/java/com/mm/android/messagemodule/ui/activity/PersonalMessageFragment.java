/*
 * Builds its rows once, when the view is created. It reads the stored push messages through
 * PushMsgDao, keeps the person-related ones, sorts them by the text of their time and shows
 * two-line rows in a plain ArrayAdapter. The list is not rebuilt until the view is created again.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mm.db.PushMsgDao;
import com.mm.db.PushMsgHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The person messages (face alarms and alarms on a human) of the stored push messages, newest
 * first: a row gives the device, the alarm type and its time.
 */
public class PersonalMessageFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<PushMsgHolder> messages = new ArrayList<PushMsgHolder>();
        for (PushMsgHolder message : PushMsgDao.getInstance().queryByType(-1)) {
            // String.valueOf turns a null alarm type into "null", which matches neither text test
            // below instead of throwing.
            String type = String.valueOf(message.getAlarmType());
            // Case matters: "FaceDetection" and "SmartHuman" pass, while "face" does not. A target
            // of exactly "Human" is kept whatever the type.
            if (type.startsWith("Face") || type.contains("Human") || "Human".equals(message.getTarget())) {
                messages.add(message);
            }
        }
        Collections.sort(messages, new Comparator<PushMsgHolder>() {
            @Override
            public int compare(PushMsgHolder a, PushMsgHolder b) {
                // Compares the time text in reverse. Newest first therefore holds only when that
                // text sorts like the time itself, such as fixed-width fields running from year
                // down to second. A null time becomes "null".
                return String.valueOf(b.getDateTime()).compareTo(String.valueOf(a.getDateTime()));
            }
        });
        List<String> rows = new ArrayList<String>();
        for (PushMsgHolder message : messages) {
            rows.add(message.getDevName() + "  " + message.getAlarmType() + "\n" + message.getDateTime());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}

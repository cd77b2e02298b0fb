/*
 * Shows one alarm's picture screen from its arguments: the title joins the device and channel
 * names with " - ", and the list holds a single row with the date and the start and end times.
 * newInstance attaches the arguments, and any that are missing give empty names and zero numbers.
 */
package com.mm.android.playphone.playback.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

import java.util.Collections;
import java.util.Locale;

/**
 * The pictures of an alarm event: the device and channel of the message and the time window
 * around the alarm that the pictures are looked up in.
 */
public class PlaybackPicureFragment extends Fragment {

    public static PlaybackPicureFragment newInstance(Bundle args) {
        PlaybackPicureFragment fragment = new PlaybackPicureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wired_alarm_areas, container, false);
        // Without arguments an empty Bundle is used, so missing keys read as "" for the names and
        // 0 for the numbers instead of failing on null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.title_center)).setText(args.getString("deviceName", "")
                + " - " + args.getString("channelName", ""));
        // Locale.US keeps the digits ASCII; with no arguments every field is 0, giving "0000-00-00
        // 00:00:00 - 00:00:00". The end has only a time and is shown on the start's date.
        String window = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d - %02d:%02d:%02d",
                args.getInt("year"), args.getInt("month"), args.getInt("day"),
                args.getInt("startHour"), args.getInt("startMinute"), args.getInt("startSecond"),
                args.getInt("endHour"), args.getInt("endMinute"), args.getInt("endSecond"));
        ((ListView) view.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, Collections.singletonList(window)));
        return view;
    }
}

/*
 * Reads the part from its host PartDetailActivity and shows the part's serial and name. On save it
 * writes the trimmed name into that same part object and returns it as the RESULT_OK data.
 * AlarmBoxFragment then stores it.
 */
package com.mm.android.direct.alarm.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.AlarmPart;

/**
 * The edit page of the part that PartDetailActivity holds: its serial and its name; saving hands
 * the renamed part back to the screen that opened the part ("part" of the result).
 */
public class PartEditFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_part_edit_fragment, container, false);
        // Any other host, or a missing "part" extra, gives null and a read-only page.
        final AlarmPart part = getActivity() instanceof PartDetailActivity ? ((PartDetailActivity) getActivity()).getPart() : null;
        final EditText nameEdit = (EditText) view.findViewById(R.id.alarm_part_name_edit);
        View save = view.findViewById(R.id.alarm_part_save);
        if (part == null) {
            nameEdit.setEnabled(false);
            save.setEnabled(false);
            return view;
        }
        ((TextView) view.findViewById(R.id.alarm_part_serial)).setText(part.getSnName());
        nameEdit.setText(part.getName());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // Empty or all-space names are refused with an error on the field, and the part is
                // left unchanged.
                if (TextUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.alarm_part_name));
                    return;
                }
                // Changes the object PartDetailActivity holds before it is put into the result.
                part.setName(name);
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("part", part));
                getActivity().finish();
            }
        });
        return view;
    }
}

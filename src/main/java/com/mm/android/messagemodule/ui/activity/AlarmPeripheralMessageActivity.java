package com.mm.android.messagemodule.ui.activity;

/** The details of an alarm message of a box or gateway part that set off linked alarms. */
public class AlarmPeripheralMessageActivity extends DetailActivity {
}

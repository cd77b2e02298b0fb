package com.mm.buss.cctv.alarmout;

import java.io.Serializable;

/**
 * The state of one extended alarm output of an alarm box, as AlarmboxManager reports it; the
 * alarm-out screen receives a list of them.
 */
public class AlarmboxAlarmOutInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}

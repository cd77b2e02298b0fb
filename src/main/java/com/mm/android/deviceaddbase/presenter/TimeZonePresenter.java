/*
 * Collects a time zone and a daylight-saving window for the device being added and sends them
 * through DeviceAddManager.configureDeviceTime. initFromIntent loads the DeviceEntity, resets the
 * window to fixed defaults, and preselects the first city whose time-zone text contains the
 * phone's raw GMT offset, storing that city's id as both the entity's area index and startIndex.
 * The view can replace the times and indexes through the setters before saveTimeZone, whose
 * Handler maps the reply to navigation, a tip or an error message.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.deviceaddbase.contract.TimeZoneContract;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.logic.utility.CommonUtils2;

import java.util.TimeZone;

public class TimeZonePresenter<T extends TimeZoneContract.TimeZoneView, M extends DeviceAddManager> extends BasePresenter<T> implements SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, TimeZoneContract.Presenter {
	private Context context;
	private M cache;
	
	private DeviceEntity deviceEntity;
	private String startTime;
	private String endTime;
	/**
	 * Both indexes are passed unchanged to configureDeviceTime, and selectCityByTimeZone
	 * overwrites startIndex with the matched city id.
	 */
	private int startIndex = 0;
	private int endIndex = 1;
	
	public TimeZonePresenter(T view, Context context) {
		super(view);
		this.context = context;
		cache = (M) new DeviceAddManager();
	}

	@Override
	public void initFromIntent(Intent intent) {
		super.initFromIntent(intent);

        if (intent != null) {
        	deviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
        }

        // These defaults are shown straight away, and saveTimeZone sends them unless setDstTimes
        // replaces them.
        startTime = "03-01 00:00";
        endTime = "11-01 00:00";
        
        viewRef.get().showStartTime(startTime);
        viewRef.get().showEndTime(endTime);
        
        selectCityByTimeZone();

    }

	@Override
	public DeviceEntity getDeviceEntity() {
		return deviceEntity;
	}

	@Override
	public String getStartTime() {
		return startTime;
	}

	@Override
	public String getEndTime() {
		return endTime;
	}

	@Override
	public void saveTimeZone() {
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				viewRef.get().hideLoading();
				// A what value of 1 moves on, 99 shows the summer-time rule tip, and any other
				// value reports a save failure.
				if(1 == msg.what){
					viewRef.get().navigateNext();
				}else if(99 == msg.what){
					viewRef.get().showTip(R.string.cloud_add_device_settings_summertime_rule);
				}else{
					viewRef.get().showMessage(R.string.common_msg_save_cfg_failed, 0);
				}
			}
		};
		
		viewRef.get().showLoading(R.string.common_msg_wait, false);
		cache.configureDeviceTime(handler, startTime, endTime, startIndex, endIndex, deviceEntity.getSN(), viewRef.get().isDstEnabled());
		
	}

	@Override
	public void setDstTimes(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	@Override
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	

	private void selectCityByTimeZone() {
        java.util.List<CityHelper.City> citys = CityHelper.getHelper().getCityList(context);
        for (CityHelper.City city : citys) {
        	// substring(3) drops the "GMT" prefix, so a phone at UTC+8 searches for "+08:00". Only
        	// the first matching city is used, and with no match nothing is selected.
        	if (city.getTimeZone().contains(getLocalGmtOffset().substring(3))) {
        		deviceEntity.setAreaIndex(city.getId());
        		startIndex = city.getId();
        		
        		String cityName = CommonUtils2.concat("(", city.getTimeZone(), ")", city.getName());
        		viewRef.get().showCity(cityName);
        		break; 
        	}
        }
    }

	private String getLocalGmtOffset() {
		// getRawOffset leaves out daylight saving, so the match uses standard time even in summer.
		return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
	}
	
	private String formatGmtOffset(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		// Seconds are dropped by integer division. For example, -19800000 ms gives -330 minutes,
		// which becomes sign '-', 5 hours and 30 minutes, producing "GMT-05:30".
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		builder.append(sign);
		appendNumber(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator) {
			builder.append(':');
		}
		appendNumber(builder, 2, offsetMinutes % 60);
		
		return builder.toString();
	}
	
	private void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		// Zero-pads the value to count digits, so 5 with a count of 2 becomes "05"; longer values
		// are appended whole.
		for (int i = 0, len = count - string.length(); i < len; i++) {
			builder.append("0");
		}
		builder.append(string);
	}

	@Override
	public void onSetDeviceTimeZoneResult(int result) {
		viewRef.get().hideLoading();
        
    	if (result == 20000) {
    		viewRef.get().navigateNext();
    	}else{
    		viewRef.get().showMessage(R.string.common_msg_save_cfg_failed, 0);
    	}
	}

}

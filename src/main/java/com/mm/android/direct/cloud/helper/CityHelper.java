/*
 * A process-wide singleton that builds City and Zone lists from two string-array resources. City
 * entries are parsed from "timeZone::name" strings into a shared list that is rebuilt on every
 * call. Zones are loaded once and kept. getCityByIndex and getListIndex both rebuild the city list
 * first, then map an id to an entry or to a list position.
 */
package com.mm.android.direct.cloud.helper;

import android.content.Context;

import com.mm.android.direct.gdmssphone.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable {
	private static final CityHelper helper = new CityHelper();
	private List<City> cityList = new ArrayList<City>();
	private List<Zone> zoneList = new ArrayList<Zone>();

	private CityHelper() {
	}

	public static final CityHelper getHelper() {
		return helper;
	}

	/**
	 * Clears and refills the same list on each call, so a list returned earlier changes on the
	 * next call. Each id equals its position in the array. An entry without "::" makes str[1]
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public List<City> getCityList(Context context) {
		cityList.clear();

		String[] cityNames = context.getResources().getStringArray(R.array.city_list);

		for (int i = 0; i < cityNames.length; i++) {
			String[] str = cityNames[i].split("::");
			City c = new City(i, str[1], str[0]);
			cityList.add(c);
		}
		return cityList;
	}

	public List<Zone> getZoneList(Context context) {
		// The resource is read only while the cache is empty, so an empty zone array is read again
		// on every call.
		if (zoneList.size() == 0) {
			String[] zoneNames = context.getResources().getStringArray(R.array.zone_list);
			for (int i = 0; i < zoneNames.length; i++) {
				Zone z = new Zone(i, zoneNames[i]);
				zoneList.add(z);
			}
		}
		return zoneList;
	}

	public City getCityByIndex(Context context, int index) {
		List<City> list = getCityList(context);
		int size = list.size();
		// Ids equal positions, so the loop finds the entry at position index. A negative or too
		// large index gets a placeholder City with an empty name and time zone.
		if (index >= 0 && index < size) {
			for (int i = 0; i < size; i++) {
				if (index == list.get(i).id) {
					return list.get(i);
				}
			}
		}
		return new City(index, "", "");
	}

	public int getListIndex(Context context, int index) {
		List<City> list = getCityList(context);
		int size = list.size();
		// A negative index falls back to 0. Otherwise the result is the position whose id matches,
		// which is the index itself, e.g. 3 gives 3.
		if (index < 0 || index > size) {
			index = 0;
		} else {
			for (int i = 0; i < size; i++) {
				if (index == list.get(i).id) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public static class City implements Serializable {
		public int id;
		public String name;
		public String timeZone;

		public City(int id, String name, String timeZone) {
			super();
			this.id = id;
			this.name = name;
			this.timeZone = timeZone;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTimeZone() {
			return timeZone;
		}

		@Override
		public String toString() {
			return "City{" + "id=" + id + ", name='" + name + '\'' + ", timeZone='" + timeZone + '\'' + '}';
		}
	}

	public static class Zone implements Serializable {
		public int id;
		public String name;

		public Zone(int id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}

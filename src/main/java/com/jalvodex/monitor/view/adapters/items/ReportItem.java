/*
 * Holds one report row, whose state selects how ReportAdapter shows it. One constructor takes only
 * a type and a DataItem list, which is what STAT rows read. The other fills every text, index,
 * position and address field. TYPE gives each kind an int id used as the RecyclerView view type,
 * and valueOf(int) turns an id back into its constant.
 */
package com.jalvodex.monitor.view.adapters.items;

import com.jalvodex.monitor.view.adapters.DataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReportItem {
	public String start;
	public String finish;

	public int id;

	public CharSequence mileage;
	public CharSequence maxSpeed;
	public CharSequence duration;
	public int indexStart;
	public int indexEnd;
	public TYPE state;
	/**
	 * Starts empty so it is non-null after the full constructor; the two-argument constructor
	 * replaces it with the list passed in.
	 */
	public ArrayList<DataItem> data = new ArrayList<>();
	public double latitude;
	public double longitude;
	public String address;

	public ReportItem(TYPE state, ArrayList<DataItem> data) {
		this.state = state;
		this.data = data;
	}

	public ReportItem(String start, String finish, CharSequence duration, TYPE state, CharSequence mileage, CharSequence maxSpeed, int indexStart, int indexEnd, double latitude, double longitude, String address, int id) {
		this.start = start;
		this.finish = finish;
		this.duration = duration;
		this.state = state;
		this.mileage = mileage;
		this.maxSpeed = maxSpeed;
		this.indexStart = indexStart;
		this.indexEnd = indexEnd;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.id = id;
	}

	public enum TYPE {
		DRIVING(1),
		STOP(2),
		TIME(3),
		STAT(4),
		BOTTOM_SPACE(5);

		/**
		 * Built once in the static block below, after every constant exists, keyed by id.
		 */
		private static Map<Integer, TYPE> map = new HashMap<>();

		static {
			for (TYPE type : TYPE.values()) {
				map.put(type.id, type);
			}
		}

		final int id;

		TYPE(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}

		/**
		 * Returns null for an id that no constant has, such as 0 or 6; this overloads the enum's
		 * built-in valueOf(String).
		 */
		public static TYPE valueOf(int value) {
			return map.get(value);
		}
	}
}

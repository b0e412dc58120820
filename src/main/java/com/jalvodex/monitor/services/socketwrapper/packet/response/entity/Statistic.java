/*
 * Holds a set of distance, fuel, speed and time figures, mostly as preformatted strings, with
 * start and end times as longs and one engine-hours figure as a float, and copies them through an
 * Android Parcel. The Parcel layout is the fixed sequence of fields in writeToParcel, which the
 * Parcel constructor must mirror exactly.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Statistic implements Parcelable {

    public String distance_gps;
    public String distance_can;
    public String fuel_math;
    public String fuel_engine;
    public String fuel_engine_moto;
    public String fuel_can;
    public String fuel_can_gps;
    public String fuel_flow;
    public String fuel_dut;
    public String avg_fuel_dut;
    public String avg_fuel_math;
    public String avg_fuel_flow;
    public String avg_fuel_can;
    public String avg_fuel_can_gps;
    public String adblue;
    public String adblue_ref;
    public String cruise_time_h;
    public String brake_switch_count;
    public String run_time_str;
    public String stop_time_str;
    /**
     * The only long fields; unlike the strings they default to 0 rather than null, so an unset
     * value cannot be told apart from 0.
     */
    public long start_run_dt;
    public long end_run_dt;
    public String avg_speed_gps;
    public String avg_speed_can;
    /**
     * The only float; it is written with writeFloat and defaults to 0 when not set.
     */
    public float engine_time_h;
    public String engine_moto_time_h;
    public String distance_city;
    public String distance_highway;

    /**
     * CREATOR is how Android rebuilds this class from a Parcel; the only constructor is protected
     * and takes a Parcel, so there is no empty instance to fill.
     */
    public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel in) {
            return new Statistic(in);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, and with matching types: the two longs with
     * readLong and the float with readFloat. Reading a slot with the wrong type or skipping one
     * misaligns every later field.
     */
    protected Statistic(Parcel in) {
        distance_gps = in.readString();
        distance_can = in.readString();
        fuel_math = in.readString();
        fuel_engine = in.readString();
        fuel_engine_moto = in.readString();
        fuel_can = in.readString();
        fuel_can_gps = in.readString();
        fuel_flow = in.readString();
        fuel_dut = in.readString();
        avg_fuel_dut = in.readString();
        avg_fuel_math = in.readString();
        avg_fuel_flow = in.readString();
        avg_fuel_can = in.readString();
        avg_fuel_can_gps = in.readString();
        adblue = in.readString();
        adblue_ref = in.readString();
        cruise_time_h = in.readString();
        brake_switch_count = in.readString();
        run_time_str = in.readString();
        stop_time_str = in.readString();
        start_run_dt = in.readLong();
        end_run_dt = in.readLong();
        avg_speed_gps = in.readString();
        avg_speed_can = in.readString();
        engine_time_h = in.readFloat();
        engine_moto_time_h = in.readString();
        distance_city = in.readString();
        distance_highway = in.readString();
    }

    /**
     * Strings may be null and are carried through as null; the primitive fields always carry a
     * number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distance_gps);
        dest.writeString(distance_can);
        dest.writeString(fuel_math);
        dest.writeString(fuel_engine);
        dest.writeString(fuel_engine_moto);
        dest.writeString(fuel_can);
        dest.writeString(fuel_can_gps);
        dest.writeString(fuel_flow);
        dest.writeString(fuel_dut);
        dest.writeString(avg_fuel_dut);
        dest.writeString(avg_fuel_math);
        dest.writeString(avg_fuel_flow);
        dest.writeString(avg_fuel_can);
        dest.writeString(avg_fuel_can_gps);
        dest.writeString(adblue);
        dest.writeString(adblue_ref);
        dest.writeString(cruise_time_h);
        dest.writeString(brake_switch_count);
        dest.writeString(run_time_str);
        dest.writeString(stop_time_str);
        dest.writeLong(start_run_dt);
        dest.writeLong(end_run_dt);
        dest.writeString(avg_speed_gps);
        dest.writeString(avg_speed_can);
        dest.writeFloat(engine_time_h);
        dest.writeString(engine_moto_time_h);
        dest.writeString(distance_city);
        dest.writeString(distance_highway);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

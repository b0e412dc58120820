/*
 * Carries a group of string readings together with a list of AddParam name and value pairs, and
 * copies all of them through an Android Parcel. Every field is public and set directly by whatever
 * builds the object; no method here checks or converts the values.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Comment implements Parcelable {

    public String operator;
    /**
     * Starts as an empty list for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with whatever createTypedArrayList returns, which is null if a null
     * list was written.
     */
    public ArrayList<AddParam> ar_add_param = new ArrayList<>();
    public String bak_size;
    public String address;
    public String driver_name;
    //  вредные
    public String tcan_v;//Температура ДВС
    public String prob_v;//Пробег
    public String prob_n;//Пробег
    public String tlit_v;//Расход топлива
    public String tlit_n;//Расход топлива
    public String urto_v;//Расход Ad blue
    public String urto_n;//Расход Ad blue
    public String urto2_v;//Заправлено Ad blue
    public String urto2_n;//Заправлено Ad blue
    public String urto3_v;//Остаток Ad blue
    public String urto3_n;//Остаток Ad blue
    public String volt;//Напряжение
    public String alt;//Уровень топлива
    public String topl_n;//Заправлено топлива
    public String topl_v;//Заправлено топлива
    public String tmpd_v;//Хладоагент
    public String tmpd_n;//Хладоагент
    public String ctemp_v;//Т холод
    public String ctemp_n;//Т холод
    // вредные end
    // нагрузка
    public String axle_load_n;
    public String axle_load_v;
    public String axle_load2_n;
    public String axle_load2_v;
    public String axle_load3_n;
    public String axle_load3_v;

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Leaves every string null and the parameter list empty until the fields are set.
     */
    public Comment() {
    }

    /**
     * Reads the list and the strings in the same order writeToParcel writes them; the list is read
     * with AddParam.CREATOR, so each element is rebuilt through AddParam's own Parcel constructor.
     * Reordering or adding a field in only one of the two methods misaligns every later value.
     */
    protected Comment(Parcel in) {
        operator = in.readString();
        ar_add_param = in.createTypedArrayList(AddParam.CREATOR);
        bak_size = in.readString();
        address = in.readString();
        driver_name = in.readString();
        tcan_v = in.readString();
        prob_v = in.readString();
        prob_n = in.readString();
        tlit_v = in.readString();
        tlit_n = in.readString();
        urto_v = in.readString();
        urto_n = in.readString();
        urto2_v = in.readString();
        urto2_n = in.readString();
        urto3_v = in.readString();
        urto3_n = in.readString();
        volt = in.readString();
        alt = in.readString();
        topl_n = in.readString();
        topl_v = in.readString();
        tmpd_v = in.readString();
        tmpd_n = in.readString();
        ctemp_v = in.readString();
        ctemp_n = in.readString();
        axle_load_n = in.readString();
        axle_load_v = in.readString();
        axle_load2_n = in.readString();
        axle_load2_v = in.readString();
        axle_load3_n = in.readString();
        axle_load3_v = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operator);
        // writeTypedList writes the list length followed by each AddParam through its
        // writeToParcel, or a marker for a null list, which createTypedArrayList on the read side
        // understands.
        dest.writeTypedList(ar_add_param);
        dest.writeString(bak_size);
        dest.writeString(address);
        dest.writeString(driver_name);
        dest.writeString(tcan_v);
        dest.writeString(prob_v);
        dest.writeString(prob_n);
        dest.writeString(tlit_v);
        dest.writeString(tlit_n);
        dest.writeString(urto_v);
        dest.writeString(urto_n);
        dest.writeString(urto2_v);
        dest.writeString(urto2_n);
        dest.writeString(urto3_v);
        dest.writeString(urto3_n);
        dest.writeString(volt);
        dest.writeString(alt);
        dest.writeString(topl_n);
        dest.writeString(topl_v);
        dest.writeString(tmpd_v);
        dest.writeString(tmpd_n);
        dest.writeString(ctemp_v);
        dest.writeString(ctemp_n);
        dest.writeString(axle_load_n);
        dest.writeString(axle_load_v);
        dest.writeString(axle_load2_n);
        dest.writeString(axle_load2_v);
        dest.writeString(axle_load3_n);
        dest.writeString(axle_load3_v);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

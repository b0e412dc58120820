/*
 * Turns a line-based server reply into a rename-device response packet, and reads the stored
 * device list from the content provider. getPacket reads the first line as a packet type. For a
 * rename reply it reads id;name lines into one Device until it reaches an authentication line, and
 * the line after that picks the status. The number helpers return 0 instead of throwing. The
 * Context kept by PacketParser supplies the content resolver for getDeviceList.
 */
package com.jalvodex.monitor.services.socketwrapper.packetparser;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.services.socketwrapper.packet.RenameDeviceResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BtsPacketParser extends PacketParser {
    private final static String TAG = "BtsPacketParser";

    /**
     * Passed to String.split, so it is read as a regex; a semicolon has no special meaning there.
     */
    private static final String DIVIDER_1 = ";";
    private static final String DIVIDER_2 = ",";

    public BtsPacketParser(Context context) {
        super(context);
    }

    @Override
    public ResponsePacket getPacket(String buffer) {
        return null;
    }

    @Override
    public ResponsePacket getPacket(InputStream is) throws IOException {
        // The charset name "utf8" is a Java alias for UTF-8. Closing this reader in the finally
        // block also closes the given stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf8"));

        String response = reader.readLine();

        // A stream that ends before any line gives null, not a packet.
        if (response == null) {
            return null;
        }

        Logger.i(TAG, "receive " + response);
        try {
            // Any other first line skips the loop and falls through to the default packet at the
            // end.
            if (response.equals(PacketType.DEVICE_RENAME)) {
                Device device = new Device();
                // Each id;name line overwrites the same Device, so when there are several such
                // lines only the last one is kept.
                while ((response = reader.readLine()) != null) {
                    // The line after "authentication" decides the result, and the loop never reads
                    // past it.
                    if (response.equals("authentication")) {
                        response = reader.readLine();
                        // Any other text gives a packet with the default status.
                        if (response.equals(Status.OK)) {
                            // Only an OK reply is given the parsed device; the status branches
                            // below build packets without passing it.
                            return new RenameDeviceResponsePacket(device);
                        } else if (response.equals(Status.AUTHENTICATION_FAILED)) {
                            RenameDeviceResponsePacket packet = new RenameDeviceResponsePacket();
                            packet.setStatus(ResponsePacket.PacketStatus.AUTHENTICATION_FAILED);
                            return packet;
                        } else if (response.equals(Status.EXPIRE_PAYMENT_PERIOD)) {
                            RenameDeviceResponsePacket packet = new RenameDeviceResponsePacket();
                            packet.setStatus(ResponsePacket.PacketStatus.EXPIRE_PAYMENT_PERIOD);
                            return packet;
                        } else if (response.equals(Status.FAILED)) {
                            RenameDeviceResponsePacket packet = new RenameDeviceResponsePacket();
                            packet.setStatus(ResponsePacket.PacketStatus.FAILED);
                            return packet;
                        } else if (response.equals(Status.ACCESS_DENIED)) {
                            RenameDeviceResponsePacket packet = new RenameDeviceResponsePacket();
                            packet.setStatus(ResponsePacket.PacketStatus.ACCESS_DENIED);
                            return packet;
                        } else {
                            return new RenameDeviceResponsePacket();
                        }

                    } else {
                        // line format: <deviceId>;<name>
                        String[] items = response.split(DIVIDER_1);

                        // Example: "17;Truck" gives id 17 and name "Truck", while "17;A;B" keeps
                        // only "A". A non-numeric id throws NumberFormatException out of
                        // getPacket, after the finally block closes the reader.
                        int deviceId = Integer.parseInt(items[0]);
                        String name = items[1];

                        device.setDeviceId(deviceId);
                        device.setName(name);
                    }

                }

            }


        } finally {

            reader.close();

        }
        // Reached when the first line is not a rename reply, or when the stream ends before an
        // authentication line.
        return new RenameDeviceResponsePacket();
    }

    /**
     * Any exception, including one from null or "12a", is logged and gives 0, so a real 0 and a
     * failed parse look the same. The int and float versions below work the same way.
     */
    public long parseLong(String num) {
        try {
            return Long.parseLong(num);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return 0;
        }
    }

    public int parseInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return 0;
        }

    }

    public float parseFloat(String num) {
        try {
            return Float.parseFloat(num);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return 0;
        }

    }

    /**
     * Rows come sorted by name and go into a SparseArray keyed by device_id. put replaces an
     * existing key, so when two rows share an id the one later in name order wins. An empty result
     * gives an empty array. Only the last-position fields and the id are filled in, and a non-null
     * cursor is closed in finally.
     */
    public SparseArray<Device> getDeviceList() {
        SparseArray<Device> list = new SparseArray<>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(DeviceContracts.CONTENT_URI, DeviceContracts.PROJECTION, null, null, "name");
            if (cursor.moveToFirst()) {
                do {
                    Device device = new Device();
                    BtsPoint point = new BtsPoint();

                    point.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
                    point.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
                    // The "napravl" column fills the bearing.
                    point.setBearing(cursor.getInt(cursor.getColumnIndex("napravl")));
                    point.setTime(cursor.getLong(cursor.getColumnIndex("date")));
                    point.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                    point.setAddress(cursor.getString(cursor.getColumnIndex("address")));

                    device.setLastPoint(point);
                    device.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
                    list.put(device.getDeviceId(), device);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

/*
 * Holds the rename result: status OK with the updated Device, or status FAILED with no device.
 */
package com.jalvodex.monitor.services.socketwrapper.packet;

import com.jalvodex.monitor.device.Device;

public class RenameDeviceResponsePacket extends ResponsePacket {
    /**
     * Stays null after the no-argument constructor. Only the status goes into a Parcel, through
     * the inherited writeToParcel.
     */
    private Device renamedDevice;

    /**
     * Constructor for failed rename;
     */
    public RenameDeviceResponsePacket() {
        super(PacketStatus.FAILED);
    }

    public RenameDeviceResponsePacket(Device renamedDevice) {
        super(PacketStatus.OK);
        setRenamedDevice(renamedDevice);
    }

    public Device getRenamedDevice() {
        return renamedDevice;
    }

    public void setRenamedDevice(Device renamedDevice) {
        this.renamedDevice = renamedDevice;
    }
}

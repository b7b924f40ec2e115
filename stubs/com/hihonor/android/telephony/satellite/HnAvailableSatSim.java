package com.hihonor.android.telephony.satellite;

/** Stand-in for the Honor satellite SDK's description of a SIM card that can use the satellite. */
public class HnAvailableSatSim {
    private final int slotId;
    private final int supportType;
    private final String phoneNumber;
    private final String simOperator;

    public HnAvailableSatSim(int slotId, int supportType, String phoneNumber, String simOperator) {
        this.slotId = slotId;
        this.supportType = supportType;
        this.phoneNumber = phoneNumber;
        this.simOperator = simOperator;
    }

    public int getSatelliteSupportType() {
        return supportType;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimOperator() {
        return simOperator;
    }
}

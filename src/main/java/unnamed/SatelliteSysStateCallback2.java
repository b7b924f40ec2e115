package unnamed;

/** The satellite system state of the BeiDou service. */
public interface SatelliteSysStateCallback2 {
    void onSysStateChanged(int sysState);
}

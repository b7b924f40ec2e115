package unnamed;

/** The satellite system state of the BeiDou service. */
public interface BeiDouSysStateCallback {
    void onSysStateChanged(int sysState);
}

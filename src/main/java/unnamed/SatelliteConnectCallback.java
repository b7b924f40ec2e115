package unnamed;

/** Satellite connection events: modem state, service state and signal strength. */
public interface SatelliteConnectCallback {
    void onModemState(int state);

    void onServiceStateChanged(ServiceState serviceState);

    void onSignalStrengthChanged(SignalState signalState);

    class ServiceState {
        public final int state;
        public String operatorName;

        public ServiceState(int state) {
            this.state = state;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        @Override
        public String toString() {
            return "ServiceState{state=" + state + ", operatorName=" + operatorName + "}";
        }
    }

    class SignalState {
        public final int level;
        public int rssi;
        public int snr;

        public SignalState(int level) {
            this.level = level;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public void setSnr(int snr) {
            this.snr = snr;
        }

        @Override
        public String toString() {
            return "SignalState{level=" + level + ", rssi=" + rssi + ", snr=" + snr + "}";
        }
    }
}

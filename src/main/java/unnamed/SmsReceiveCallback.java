package unnamed;

/** A satellite message received. */
public interface SmsReceiveCallback {
    void onSmsReceived(SmsReceiveMessage message, int slotId);

    class SmsReceiveMessage {
        public final String message;
        public final String address;
        public final boolean remaining;

        public SmsReceiveMessage(String message, String address, boolean remaining) {
            this.message = message;
            this.address = address;
            this.remaining = remaining;
        }
    }
}

/*
 * Channel that sends string data and passes received text to a registered StringListener; it also
 * declares message and error callback types.
 */
package unnamed;

public interface StreamingChannel extends ServerProvider {

    void setStringListener(StringListener listener);

    interface StringListener {
        void onStringAvailable(String text);
    }

    interface MessageListener {
        void onMessage(String msg);
    }

    interface ErrorListener {
        void onError(String errorMessage);
    }

    void send(String data);

}

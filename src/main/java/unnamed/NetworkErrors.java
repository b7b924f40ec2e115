/*
 * Classifies throwables as network failures and rethrows the rest wrapped in RuntimeException.
 * isNetworkError counts interruption and any IOException subtype as network-related.
 * rethrowIfNotNetwork lets those through silently and wraps everything else.
 */
package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrors {

    /**
     * Always throws, with the given Error as the cause of the new RuntimeException.
     */
    public static void rethrowError(Error jniError) {
        throw new RuntimeException(jniError);
    }

    public static boolean isNetworkError(Throwable e) {
        if (e instanceof InterruptedException) {
            return true;
        }

        if (e instanceof SocketException) {
            return true;
        }

        if (e instanceof ConnectException) {
            return true;
        }

        // Socket, connect, timeout and unknown-host exceptions are all IOExceptions, so this check
        // alone already matches every case below it.
        if (e instanceof IOException) {
            return true;
        }

        if (e instanceof SocketTimeoutException) {
            return true;
        }

        if (e instanceof UnknownHostException) {
            return true;
        }

        return false;
    }

    public static void rethrowIfNotNetwork(Throwable e) {
        if (!isNetworkError(e)) {
            throw new RuntimeException(e);
        }
    }
}

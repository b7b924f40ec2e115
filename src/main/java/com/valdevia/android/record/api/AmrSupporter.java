/*
 * Groups the callback interfaces of the recording pipeline: a PCM sample consumer, AMR byte
 * consumers, one returning segment data, and a start/stop switch.
 */
package com.valdevia.android.record.api;

public class AmrSupporter {

    public interface PcmConsumer {
        void onPcmFeed(short[] buf, int size);
    }

    public interface AmrConsumer {
        void onCreateFile();

        void onAmrFeed(byte[] buf, int size);
    }

    public interface AjxConsumer {
        void onAmrFeed(byte[] buf, int size);

        byte[] getSegmentAmrData();
    }

    public interface OnOffSwitcher {
        void start();

        void stop();
    }
}

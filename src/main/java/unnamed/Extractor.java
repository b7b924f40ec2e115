/*
 * Abstract base that leaves track lookup, timed sample reading and seeking to subclasses, next to
 * public position, end, frame, channel and duration fields that subclasses and callers share.
 */
package unnamed;

import java.io.IOException;

public abstract class Extractor {
   
    public int trackIndex;
    
    public long position;
 
    public boolean ended;
    
    public int frameCount;
    
    public int channelCount;
    
    public long durationUs;
    
    public abstract TrackInfo getTrack(int index) throws IOException;
    
    public abstract TimedRecord readSample(long maxDecodeTimeUs, int minimumDecodablePresentationTimeUs) throws IOException;
 
    public abstract SeekPoint seekTo(long positionUs) throws IOException;
 
}

/*
 * Starts image requests for an inclusive slice of a list of items and reports completion through a
 * single listener. loadImages stores the listener, registers one ImageLoadTarget per untracked,
 * non-empty URL in the shared RequestTracker map and binds it with the app's image loader. When
 * the input is empty, the range is invalid or nothing is started, the callback is called at once
 * instead. The tracker's callback forwards completion to the stored listener, and cancelAll
 * cancels every tracked request and empties the map.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.amap.AppInterfaces;
import com.amap.api.services.network.ee;
import com.amap.api.services.network.ge;
import com.autonavi.common.utils.DebugConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageBatchLoader
{
    /**
     * Relays completion to the listener stored by the latest loadImages call, if there is one.
     */
    public final RequestTracker tracker=new RequestTracker(new RequestTracker.TrackerCallback()
    {
        @Override
        public final void onFinished()
        {
            if (DebugConstant.DEBUG)
                tracker.getClass();
            if (listener!=null)
                listener.onFinished();
        }
    });
    public FinishListener listener;
    
    public final void loadImages(@NonNull List items,Pair range,ee callback)
    {
        if (items!=null&&!items.isEmpty())
        {
            int startIndex=(Integer)range.first;
            int endIndex=(Integer)range.second;
            // Both ends are inclusive and must lie inside the list: with 5 items, (1, 4) passes,
            // while (2, 5) fails because 5 > 4 and drops to the immediate callback below.
            if (startIndex>=0&&endIndex>=0&&endIndex>=startIndex&&endIndex<=items.size()-1)
            {
                listener=callback;
                // Entries from an earlier call are dropped without being cancelled, so the URL
                // check below only skips duplicates within this batch.
                tracker.requests.clear();
                boolean isLoadSuccess=false;
                int i=startIndex;
                while (i<=endIndex)
                {
                    ge.a item=(ge.b)items.get(i);
                    // Items with the e flag set are skipped and start no request.
                    boolean isLoading=item.e;
                    if (!isLoading)
                    {
                        RequestTracker requestTracker=tracker;
                        ImageLoadTarget loadTarget=new ImageLoadTarget(this,item,false,items,requestTracker);
                        String imgUrl=item.a;
                        requestTracker.getClass();
                        // Only URLs not already being tracked start a new request
                        boolean isNonEmpty=!TextUtils.isEmpty(imgUrl)&&!requestTracker.requests.containsKey(imgUrl);
                        if (isNonEmpty)
                            requestTracker.requests.put(imgUrl,loadTarget);
                        if (isNonEmpty)
                        {
                            isLoadSuccess=true;
                            AppInterfaces.getImageLoader().bind(null,item.a,null,-1,loadTarget);
                        }
                    }
                    i++;
                }
                // Reached only when every item was skipped or already tracked; otherwise
                // completion is left to the tracker callback and the listener stored above.
                if (!isLoadSuccess&&callback!=null)
                    callback.onFinished();
                return;
            }
            if (callback!=null)
                callback.onFinished();
            return;
        }
        if (callback!=null)
            callback.onFinished();
    }
    
    /**
     * Cancels each request still in the map, then empties it; the stored listener is kept.
     */
    public final void cancelAll()
    {
        if (tracker.requests!=null)
        {
            for (Map.Entry<String,ImageRequest> siImageRequestEntry : tracker.requests.entrySet())
            {
                AppInterfaces.getImageLoader().cancelRequest((ImageRequest)siImageRequestEntry.getValue());
            }
        }
        tracker.requests.clear();
    }
    
    public ImageBatchLoader() {
    }
    
    public interface FinishListener
    {
        void onFinished();
    }
    
    /**
     * Maps each image URL to the request started for it, so loadImages can skip a URL already in
     * flight.
     */
    public static final class RequestTracker
    {
        public final HashMap<String, ImageRequest> requests;
        public final TrackerCallback callback;
        
        public RequestTracker(TrackerCallback tracker) {
            this.callback = tracker;
            this.requests = new HashMap<String, ImageRequest>();
        }
        
        public interface TrackerCallback
        {
            void onFinished();
        }
    }
}

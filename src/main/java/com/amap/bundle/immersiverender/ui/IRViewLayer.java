/*
 * Hosts a list of feed cards over a map and decides, for each touch, whether the gesture belongs
 * to the map, the feed or the page. dispatchTouchEvent keeps the gesture's class in curDirect. It
 * forwards down, move and up events to the map event service while the gesture is undecided or
 * horizontal, and turns a vertical drag into PagePushPullCallback begin and release calls.
 * Finished horizontal and feed gestures are recorded in the guide session, which startSession
 * creates and release tears down; the session asks back through guideCallback whether a guide may
 * be drawn over the visible card. Only the RecyclerView's first child is treated as the visible
 * card.
 */
package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.network.FeedCardAdapter;
import com.amap.api.services.network.MainThreadPoster;
import com.amap.api.services.network.FeedCardInfo;
import com.amap.api.services.network.ImmersiveDebugLog;
import com.amap.api.services.network.FeedLoadMoreListener;
import com.amap.api.services.network.BundleServiceManager;
import com.amap.bundle.immersiverender.ui.components.recyclerview.IROverScrollLayout;
import com.amap.bundle.immersiverender.ui.components.recyclerview.IRLinearLayoutManager;
import com.amap.bundle.immersiverender.ui.components.recyclerview.TouchFilterRecyclerView;
import com.autonavi.bundle.mapevent.IMapEventService;
import com.autonavi.common.utils.DebugConstant;
import com.cynetia.solution.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import unnamed.ImmersiveGuideManager;
import unnamed.IRPageSlideListener;
import unnamed.LottieGuideRenderer.GuideAnimationInfo;

public class IRViewLayer extends RelativeLayout {
    /**
     * Gesture state: -1 idle, 0 just pressed, 1 pressed without moving a pixel, 2 horizontal drag,
     * 3 vertical drag, 5 pressed in a top or bottom inset, 6 pressed on the visible card. State 4
     * is only read, on up, to track a feed gesture, and is set here only through setCurDirect.
     * States 2 and 4 survive the up and are replaced at the next down.
     */
    private int curDirect = -1;
    /**
     * Set on a down that was forwarded to the map, so the matching up or cancel is forwarded too,
     * even after a vertical drag stopped feeding moves to the map.
     */
    private boolean pendingTouchEvent = false;
    /**
     * True between onBegin and onRelease of a vertical drag, so each begun drag gets one release
     * on its up or cancel.
     */
    private boolean pendingPagePushPull = false;
    private float touchDownX;
    private float touchDownY;
    /**
     * Previous move X, used to give the card the horizontal delta of each move; reset on every
     * down.
     */
    private float lastTouchX = -1;

    /**
     * Heights, in pixels from this view's top and bottom edges, of the strips where a down is kept
     * away from the map and the gesture detector.
     */
    private int topInset;
    private int bottomInset;
    /**
     * True from a classified down until its up or cancel; showGuideIfNeeded refuses to draw a
     * guide while it is set.
     */
    private boolean isTouching;

    private View reachEndBg;
    private TouchFilterRecyclerView recyclerView;
    private FeedCardAdapter feedAdapter;
    private IRLinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;
    /**
     * Kept non-null because setIRState ignores a null argument.
     */
    @NonNull
    private FeedCardInfo.LayerState irState = new FeedCardInfo.LayerState();
    private IROverScrollLayout.ReachEndListener reachEndCallback;
    private IRGuideView guideView;
    /**
     * Guide session; null before startSession and after release.
     */
    private ImmersiveGuideManager pageSession;

    /**
     * Lets the session ask whether a guide can be drawn now. onGuideShow is answered by hiding
     * that guide in guideView, which trackEvent triggers when the guarded event happens.
     */
    @NonNull
    private final ImmersiveGuideManager.GuideCallback guideCallback = new ImmersiveGuideManager.GuideCallback() {
        @Override
        public boolean canShow(GuideAnimationInfo guide) {
            return showGuideIfNeeded(guide);
        }

        @Override
        public void onGuideShow(GuideAnimationInfo guide) {
            handleGuideEvent(guide);
        }
    };

    private PagePushPullCallback pagePushPullCallback;

    /**
     * Inflation must come first, because initViews looks up the inflated children by id.
     */
    public IRViewLayer(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ir_layout, this);
        initViews();
        initGesture();
    }


    /**
     * A null argument keeps the previous state; in performance or debug builds it throws a
     * RuntimeException instead.
     */
    public void setIRState(FeedCardInfo.LayerState irState) {
        if (irState != null) {
            this.irState = irState;
        }

        if(irState == null
                && (DebugConstant.IS_PERFORMANCE || DebugConstant.DEBUG)){
            throw new RuntimeException("IRViewLayer setIRState() params is null");
        }
    }

    public void setEventListener(EventListener eventListener) {
    }

    public void setIRPageSlideListener(IRPageSlideListener slideListener) {
    }

    /**
     * Read at each down. With topInset 100, bottomInset 150 and a measured height of 2000, a down
     * at y 50 or y 1900 sets state 5, while a down at y 1850 does not, since the test is strictly
     * greater than 1850.
     */
    public void setInsets(int top, int bottom) {
        this.topInset = top;
        this.bottomInset = bottom;
    }

    public void setScrollEnable(boolean enabled) {
    }

    public interface PagePushPullCallback {
        void onBegin();
        void onRelease();
    }

    public void setPagePushPullCallback(PagePushPullCallback callback) {
        this.pagePushPullCallback = callback;
    }

    /**
     * Called from the over-scroll layout's reach-end event. The field is read when the event
     * fires, so it may be set or replaced at any time.
     */
    public void setReachEndCallback(IROverScrollLayout.ReachEndListener listener)
    {
        this.reachEndCallback = listener;
    }

    public int getCurDirect() {
        return curDirect;
    }

    /**
     * Overrides the gesture state from outside; the next down recomputes it.
     */
    public void setCurDirect(int direct) {
        curDirect = direct;
    }

    /**
     * startSession reads the info passed here to decide whether tips exist, so data should be set
     * before the session starts.
     */
    public void setFeedData(List<FeedCardInfo.Card> cardInfos, FeedCardInfo info) {
        feedAdapter.setData(cardInfos, info);
    }

    /**
     * Each call adds another scroll listener, and nothing here removes them.
     */
    public void setLoadMore(FeedLoadMoreListener loadMoreListener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(loadMoreListener);
        }
    }

    public int getLoadState() {
        return feedAdapter.loadState;
    }


    public void notifyDataChanged() {
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Handles each event in three passes: release work for up and cancel, then inset and card
     * checks that mark a gesture 5 or 6, then classification, map forwarding and tracking for
     * every other gesture. The event always reaches super.dispatchTouchEvent, so the RecyclerView
     * sees it whatever the class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            if (ImmersiveDebugLog.enabled) {
                Objects.toString(irState);
            }
        }else if(action == MotionEvent.ACTION_UP
         || action == MotionEvent.ACTION_CANCEL) {
            if (ImmersiveDebugLog.enabled) {
                Objects.toString(irState);
            }
        }

        // Runs before any state is reset, so an up ends whatever its down started: the map gets
        // the up whenever it got the down, and onRelease pairs with onBegin.
        if (ev.getAction() == MotionEvent.ACTION_UP 
            || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pendingTouchEvent) {
                pendingTouchEvent = false;
                forwardTouchToMap(ev);
            }
            if (pendingPagePushPull) {
                pendingPagePushPull = false;
                if (pagePushPullCallback != null) {
                    pagePushPullCallback.onRelease();
                }
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down in the top or bottom inset takes state 5, and a down inside the visible
                // card overrides it with 6. Either one keeps the whole gesture away from the map
                // and the gesture detector.
                if (ev.getY() < topInset || ev.getY() > getMeasuredHeight() - bottomInset) {
                    if (ImmersiveDebugLog.enabled) {
                        Objects.toString(irState);
                    }
                    curDirect = 5;
                }
                IRHandDrawFeedCard card = getVisibleCard();
                if (card != null && card.isPointInCard(ev.getX(), ev.getY())) {
                    if (ImmersiveDebugLog.enabled) {
                        Objects.toString(irState);
                    }
                    curDirect = 6;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing 5 and 6 before the check below lets this up or cancel run through the
                // lower block as an idle gesture, so the touching flags are cleared there too.
                if (curDirect == 5 || curDirect == 6) {
                    curDirect = -1;
                }
                break;
            default:
                break;
        }

        if (curDirect != 5 && curDirect != 6) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Tells the layout manager a finger is down; it is cleared again on up or cancel.
                layoutManager.touching = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                layoutManager.touching = false;
            }
            // The detector's result is ignored; it only drives GestureListener.
            gestureDetector.onTouchEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // While the gesture is undecided or horizontal, the visible card gets the X
                    // movement since the previous event; for example, moving from x 120 to x 112
                    // gives -8.
                    if (curDirect == 0 || curDirect == 1 || curDirect == 2) {
                        float deltaX = ev.getX() - lastTouchX;
                        lastTouchX = ev.getX();
                        setArcDirection(deltaX);
                    }
                    // Only states 0 and 1 are classified, so a drag keeps its first direction.
                    // Distances are measured from the down point: a move from (100, 200) to (110,
                    // 203) gives dx 10 against dy 3 and becomes horizontal (2); a move to (102,
                    // 230) becomes vertical (3). Under 1 pixel on both axes the gesture stays at
                    // 1, and equal distances count as vertical.
                    if (curDirect == 0 || curDirect == 1) {
                        float dx = Math.abs(ev.getX() - touchDownX);
                        float dy = Math.abs(ev.getY() - touchDownY);
                        if (dx < 1.f && dy < 1.f) {
                            if (curDirect == 0) {
                                if (ImmersiveDebugLog.enabled) {
                                    Objects.toString(irState);
                                }
                                curDirect = 1;
                            }
                        } else {
                            if(dx > dy){
                                if (ImmersiveDebugLog.enabled) {
                                    Objects.toString(irState);
                                }
                                curDirect = 2;
                            }else{
                                if (ImmersiveDebugLog.enabled) {
                                    Objects.toString(irState);
                                }
                                curDirect = 3;
                                // Marks the drag so that its up or cancel sends onRelease.
                                pendingPagePushPull = true;
                                if (pagePushPullCallback != null) {
                                    pagePushPullCallback.onBegin();
                                }
                            }
                        }

                    }

                    // A vertical drag stops reaching the map, while undecided and horizontal moves
                    // keep flowing to it.
                    if (curDirect == 0 
                        || curDirect == 1
                        || curDirect == 2) 
                    {
                        forwardTouchToMap(ev);
                    }
                    return super.dispatchTouchEvent(ev);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    // A drag that starts on the card is state 6, so WeatherRoll here means the
                    // drag began outside the card and ended inside it; ending outside counts as
                    // PanGesture.
                    if(curDirect == 2) {
                        if (ImmersiveDebugLog.enabled) {
                            Objects.toString(irState);
                        }
                        IRHandDrawFeedCard upCard = getVisibleCard();
                        if (upCard != null && upCard.isPointInCard(ev.getX(), ev.getY())) {
                            trackEvent("WeatherRoll");
                        } else {
                            trackEvent("PanGesture");
                        }
                    }else if(curDirect == 4){
                        if (ImmersiveDebugLog.enabled) {
                            Objects.toString(irState);
                        }
                        trackEvent("Feed");
                    }else{
                        if (ImmersiveDebugLog.enabled) {
                            Objects.toString(irState);
                        }
                        // Any other state, vertical drags included, returns to idle without being
                        // tracked.
                        curDirect = -1;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (ImmersiveDebugLog.enabled) {
                        Objects.toString(irState);
                        int direct = irState.cardState.direction;
                    }
                    isTouching = true;
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    // Every gesture outside the insets and the card starts undecided, and its down
                    // goes to the map at once.
                    curDirect = 0;
                    lastTouchX = ev.getX();

                    pendingTouchEvent = true;
                    forwardTouchToMap(ev);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Looks the map event service up on every call and drops the event when none is registered.
     */
    private void forwardTouchToMap(MotionEvent ev) {
        IMapEventService mapEventService = BundleServiceManager.InstanceHolder.INSTANCE.getBundleService(IMapEventService.class);
        if(mapEventService != null){
            mapEventService.setTouchEvent(ev);
        }
    }

    // Cancels a pending guide bound to this event, then records the event once per session.
    private void trackEvent(String event) {
        if (pageSession != null) {
            // Guide tasks are keyed by event name. A task still waiting for this event is
            // completed now: its callback gets the guide, its timer and the task itself are
            // removed from the main-thread queue, and the entry is dropped so it cannot fire
            // again.
            LinkedHashMap guideTasks = pageSession.scheduledTasks;
            if (guideTasks != null) {
                ImmersiveGuideManager.DelayedGuideTask task = (ImmersiveGuideManager.DelayedGuideTask) guideTasks.get(event);
                if (task != null) {
                    task.callback.onGuideShow(task.guide);
                    MainThreadPoster.remove(task.timerTask);
                    MainThreadPoster.remove(task);
                    pageSession.scheduledTasks.remove(event);
                }
            }
        }
        // seenGuides makes each event name count at most once per session. A new session
        // starts from an empty set only after release().
        if (pageSession != null && !pageSession.seenGuides.contains(event)) {
            pageSession.seenGuides.add(event);
            ImmersiveGuideManager.saveGuideRecord(event, pageSession.history);
        }
    }

    /**
     * Records a click once per session in the same way as trackEvent, but cancels no scheduled
     * guide.
     */
    public void recordClick() {
        if (pageSession != null && !pageSession.seenGuides.contains("Click")) {
            pageSession.seenGuides.add("Click");
            ImmersiveGuideManager.saveGuideRecord("Click", pageSession.history);
        }
    }

    public boolean canScrollFeed() {
        return false;
    }

    /**
     * The loop only feeds debug logging. The result is the layout manager's first completely
     * visible item, so a card that is only partly on screen is not counted.
     */
    public int getFeedVisiblePosition() {
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (ImmersiveDebugLog.enabled) {
                Objects.toString(irState);
                Objects.toString(child);
            }
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position;
    }

    /**
     * Clearing the field lets a later startSession build a new session.
     */
    public void release() {
        if (pageSession != null) {
            pageSession.release();
            pageSession = null;
        }
    }

    /**
     * Does nothing while a session exists. The feed counts as present only when the adapter's info
     * has a non-empty tips list, so a session started before setFeedData sees no feed. The current
     * screen orientation is passed along with it.
     */
    public void startSession() {
        if (pageSession != null) return;

        FeedCardInfo info = feedAdapter.info;
        boolean hasFeed = info != null && info.tips != null && !info.tips.isEmpty();
        pageSession = new ImmersiveGuideManager(0, getResources().getConfiguration().orientation, hasFeed);
        pageSession.showGuides(guideCallback);
    }

    /**
     * Refreshes only the first child's card; with an empty list it does nothing.
     */
    public void resetVisibleCard() {
        IRHandDrawFeedCard card = getVisibleCard();
        if (card == null) {
            return;
        }

        card.refreshCardInfo();
    }

    public void setCardBounds(int left, int top, int right, int bottom) {
        IRFeedCard card = getVisibleCard();
        if (card == null) {
            return;
        }

        card.setBounds(left, top, right, bottom);
    }

    /**
     * Uses the same first-child lookup as getVisibleCard, and does nothing when no card is laid
     * out.
     */
    public void setArcScales(float scale) {
        if (recyclerView.getChildCount() == 0) {
            return;
        }

        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            return;
        }

        IRHandDrawFeedCard card = firstChild.findViewById(R.id.id_root_view);
        if (card == null) {
            return;
        }

        card.setArcScales(scale);
    }

    public void setReachEndVisible() {
        IRFeedCard card = getVisibleCard();
        if (card == null) {
            return;
        }

        card.setReachEndVisible(true);
    }

    /**
     * Returns the id_root_view inside the RecyclerView's first child, which may be only partly
     * visible. Returns null when the list has no children or the child lacks that view.
     */
    @Nullable
    private IRHandDrawFeedCard getVisibleCard() {
        if (recyclerView.getChildCount() == 0) {
            return null;
        }

        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            return null;
        }
        return firstChild.findViewById(R.id.id_root_view);
    }

    /**
     * The adapter and layout manager created here are the ones every other method reads, so those
     * methods depend on the constructor having finished.
     */
    private void initViews() {
        ((IROverScrollLayout)findViewById(R.id.id_oversroll_layout)).setReachEndCallback(new IROverScrollLayout.ReachEndListener() {
            @Override
            public void onReachEnd() {
                if(reachEndCallback != null)
                    reachEndCallback.onReachEnd();
            }
        });
        reachEndBg = findViewById(R.id.id_reach_end_bg);
        guideView = findViewById(R.id.id_guide_container);
        recyclerView = findViewById(R.id.id_rv);
        Context context = getContext();
        layoutManager = new IRLinearLayoutManager(context);
        feedAdapter = new FeedCardAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnItemTouchListener(new TouchInterceptor());
    }

    /**
     * Refuses while a finger is down, while no card is laid out or while a guide is already
     * showing. Otherwise it draws the guide over the card's gesture area for guide.key and reports
     * that the guide was shown.
     */
    private boolean showGuideIfNeeded(GuideAnimationInfo guide) {
        IRHandDrawFeedCard card = getVisibleCard();
        if (!isTouching && card != null && guideView.getVisibility() != View.VISIBLE) {
            RectF touchRect = card.getGestureRect(guide.key);
            guideView.showGuide(guide, touchRect);
            return true;
        }
        return false;
    }

    private void handleGuideEvent(GuideAnimationInfo guide) {
        guideView.hideGuide(guide);
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    /**
     * Passes the horizontal delta of each move to the visible card, if one is laid out.
     */
    private void setArcDirection(float direction) {
        IRHandDrawFeedCard card = getVisibleCard();
        if (card != null) {
            card.setDirection(direction);
        }
    }

    public interface EventListener {
    }

    /**
     * While the RecyclerView is shifted vertically, intercepting makes it send the rest of the
     * gesture to the empty onTouchEvent, so items get no touches and the list does not scroll.
     */
    private static final class TouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            return recyclerView.getTranslationY() != 0;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        }
    }

    /**
     * Receives only gestures outside the insets and the card. Every callback that returns a value
     * returns false, and none of them acts on the event.
     */
    private final class GestureListener implements GestureDetector.OnGestureListener,
            GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(@NonNull MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            IRHandDrawFeedCard card = getVisibleCard();
            if (!(getVisibility() == View.GONE
                    || card == null
                    || card.isPointInCard(e.getX(), e.getY()))) {
            }
        }

        @Override
        public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            IRHandDrawFeedCard card = getVisibleCard();
            if (!(getVisibility() == View.GONE
                    || card == null
                    || card.isPointInCard(e.getX(), e.getY()))) {
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
            return false;
        }
    }
}

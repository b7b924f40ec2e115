/*
 * Keeps a stack of Entry records, each pairing a page presenter with its view, and drives them
 * through create, start, resume, pause, stop and destroy in step with the navigator's own state.
 * Push and pop requests are queued as PendingAction objects and run on the handler. applyPush and
 * applyShow decide which entries leave, which arrive and which are moved, then either apply the
 * lifecycle calls at once or hand view lists and a finish runnable to the TransitionHost. Entries
 * whose request has flag 16 sit over the entry below them, so most scans stop at the first entry
 * without that flag; lifecycle callbacks from onStart to onStop reach only the group from the top
 * down to that entry.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewStackNavigator {
	/**
	 * run2 returns true when the action is finished and may leave the queue, or false to stay at
	 * its head and hold back every later action.
	 */
	public interface PendingAction {
		boolean run2();
	}

	/**
	 * The only message code the handler acts on; each such message makes it run the queue.
	 */
	private static final int MSG_PENDING = 0;
	/**
	 * Navigator states used by the code: 1 is stopped or not yet started, 2 is started, 4 is
	 * resumed; the comparisons below rely on this order.
	 */
	private static final int STATE_UNINITIALIZED = 1;

	public final Context context;

	public final TransitionHost host;
	public final LayoutInflater inflater;
	/**
	 * Used for requests that bring no animation of their own; the constructor falls back to
	 * defaultTransition when it is given null.
	 */
	public AnimationFactory transition;
	public final AnimationFactory defaultTransition = new SlideAnimationFactory();
	// entry stack, bottom first
	public final ArrayList<Entry> entries = new ArrayList<Entry>();
	public final ArrayList<PendingAction> pendingActions = new ArrayList<PendingAction>();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the navigator, so
	 * queued actions run on that thread.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PENDING)
				runPendingActions();
		}
	};
	/**
	 * Set while a push or show transition runs. applyPush and applyShow return false while it is
	 * set, so their actions stay queued; each finish runnable clears it.
	 */
	public boolean isAnimating;
	public int state = STATE_UNINITIALIZED;

	/**
	 * Passed to every presenter's init when its entry is created.
	 */
	public Object pendingData;

	public ViewStackNavigator(Context context, LayoutInflater inflater,
			TransitionHost host, AnimationFactory transition) {
		this.context = context;
		this.inflater = inflater;
		this.host = host;
		this.transition = transition == null ? defaultTransition : transition;
	}

	/**
	 * Returns a new mutable list, because callers extend it with collectRange.
	 */
	public static final ArrayList<Entry> singletonList(Entry entry) {
		ArrayList<Entry> l = new ArrayList<Entry>();
		l.add(entry);
		return l;
	}

	/**
	 * A null list gives null; the views keep the order of the entries.
	 */
	public static final ArrayList<View> viewsOf(ArrayList<EntryLifecycle> entries) {
		if (entries == null)
			return null;
		ArrayList<View> out = new ArrayList<View>();
		for (EntryLifecycle e : entries)
			out.add(e.getView());
		return out;
	}

	/**
	 * Each phase runs top-first over the whole list before the next starts, so every entry is
	 * paused before any is stopped, and stopped before any is destroyed. destroy only acts on a
	 * stopped entry, so this order is required.
	 */
	public static final void tearDownAll(ArrayList<EntryLifecycle> entries) {
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).pause();
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).stop();
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).destroy();
	}

	public static final void pauseAndStopAll(ArrayList<EntryLifecycle> entries) {
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).pause();
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).stop();
	}

	public static final void pauseAll(ArrayList<EntryLifecycle> entries) {
		if (entries != null)
			for (int i = entries.size() - 1; i >= 0; i--)
				entries.get(i).pause();
	}

	/**
	 * Starts bottom-first with attach set, so each view is attached again. With resume true,
	 * visible entries are also resumed.
	 */
	public static final void startAll(ArrayList<EntryLifecycle> entries,
			boolean resume) {
		if (entries != null)
			for (EntryLifecycle e : entries)
				e.start(true, resume);
	}

	/**
	 * Nothing is pushed here: the request is queued and a message makes the handler run the queue
	 * later. The default animation is filled in before queuing.
	 */
	public final void handleCreateEntry(final PageInfo entry) {
		if (entry.animation == null)
			entry.animation = transition;
		pendingActions.add(new PendingAction() {
			@Override
			public boolean run2() {
				return applyPush(entry);
			}
		});
		handler.obtainMessage(MSG_PENDING).sendToTarget();
	}

	public final void handleResult(final ResultSource source, final int whichCallBack,
			final PageData data) {
		// On the main thread the result is stored at once, without the queue. From any other
		// thread it is posted to the handler, queued and the queue is run.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			applyResult(source, whichCallBack, data);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					pendingActions.add(new PendingAction() {
						@Override
						public boolean run2() {
							return applyResult(source, whichCallBack, data);
						}
					});
					runPendingActions();
				}
			});
		}
	}

	/**
	 * Queues applyShow, which removes the page the holder refers to.
	 */
	public final void popPage(final PageViewHolder entry) {
		if (entry.animation == null)
			entry.animation = transition;
		pendingActions.add(new PendingAction() {
			@Override
			public boolean run2() {
				return applyShow(entry);
			}
		});
		handler.obtainMessage(MSG_PENDING).sendToTarget();
	}

	public final void onStart() {
		// Only a stopped navigator can start; this starts the top group without resuming it.
		if (state != STATE_UNINITIALIZED)
			return;
		state = 2; // STATE_STARTED
		ArrayList<EntryLifecycle> entries = getAllEntries();
		startAll(entries, false);
	}

	public final void onResume() {
		// Sets the resumed state before starting, because tryResume does nothing while the state
		// is below 4.
		state = 4; // STATE_RESUMED
		ArrayList<EntryLifecycle> entries = getAllEntries();
		startAll(entries, true);
	}

	public final void onPause() {
		state = 2; // STATE_STARTED
		ArrayList<EntryLifecycle> entries = getAllEntries();
		pauseAll(entries);
	}

	public final void onStop() {
		// Moves back to stopped first, so stop no longer detaches views.
		state = STATE_UNINITIALIZED;
		ArrayList<EntryLifecycle> entries = getAllEntries();
		pauseAndStopAll(entries);
	}

	public final void clear() {
		ArrayList<EntryLifecycle> spec = new ArrayList<EntryLifecycle>();
		// destroy removes each entry from entries, so the teardown iterates over a copy.
		// entries.clear then drops any entry that destroy skipped because it was not in the
		// created state.
		spec.addAll(entries);
		tearDownAll(spec);
		entries.clear();
	}

	public final boolean applyPush(PageInfo req) {
		// Returning false keeps this push queued until the running transition ends and the queue
		// is run again.
		if (isAnimating)
			return false;

		boolean animated = req.animated;
		// no transition animation unless the navigator is resumed
		if (state <= 2)
			animated = false;

		// When the navigator is stopped, views are detached from the highest entry without flag 16
		// up to the top. For [A, B(16), C(16)] the scan returns 0, so A, B and C are detached. An
		// empty stack gives -1 and detaches nothing.
		boolean fromBackground = state < 2;
		if (fromBackground) {
			int index = findPreviousActive(entries.size() - 1, 0);
			int pos = entries.size();
			if (index >= 0) {
				int i = index;
				while (i < pos) {
					Entry e = entries.get(i);
					host.detachView(e.getView());
					i++;
				}
			}
		}

		Entry reused = null;
		ArrayList<Entry> wanted = null;
		ArrayList<EntryLifecycle> stopping = null;
		ArrayList<EntryLifecycle> removing = null;

		// Flag 2 reuses the highest matching entry and moves it to the top with the flag-16
		// entries just above it. For [X, R, O1(16), P, O2(16)] with R at 1, lastRemove is 3, so
		// stopping holds P and O2, wanted is R and O1, and the stack ends as [X, P, O2, R, O1].
		if (req.hasFlag(2)) {
			int idx;
			// indexOfEntryClass with a count of 0 returns the first match from the top.
			if (req.dataClass != null)
				idx = indexOfEntryClass(req.dataClass, 0);
			else
				idx = indexOfPresenter(req.pageClass);

			if (idx >= 0) {
				reused = entries.get(idx);

				int firstRemove = idx + 1;
				int lastRemove = findPreviousActive(entries.size() - 1,
						firstRemove);

				if (lastRemove >= 0) {
					stopping = new ArrayList<EntryLifecycle>();
					for (int i = lastRemove; i <= entries.size() - 1; i++) {
						stopping.add(entries.get(i));
					}
				}
				wanted = singletonList(reused);

				int after = firstRemove;
				int all = lastRemove < 0 ? entries.size() : lastRemove;
				collectRange(wanted, after, all);
			}
		} else if (req.hasFlag(8)) {
			if (req.dataClass != null)
				reused = findTopEntryByDataClass(req.dataClass);
			else
				reused = findTopPresenterEntry(req.pageClass);

			if (reused != null) {
				int all = entries.indexOf(reused);

				int firstRemove = all + 1;
				int lastRemove = entries.size();

				wanted = singletonList(reused);
				collectRange(wanted, firstRemove, lastRemove);
			}
		} else if (req.hasFlag(4)) {
			int index = req.pageCount;
			int idx;
			if (req.dataClass != null)
				idx = indexOfEntryClass(req.dataClass, index);
			else
				idx = indexOfPresenter(req.pageClass);

			if (idx >= 0) {
				reused = entries.get(idx);

				int firstRemove = idx + 1;
				int lastRemove = findNextActive(firstRemove);

				if (lastRemove >= 0) {
					removing = new ArrayList<EntryLifecycle>();
					for (int i = lastRemove; i <= entries.size() - 1; i++) {
						removing.add(entries.get(i));
					}
				}
				wanted = singletonList(reused);

				int after = firstRemove;
				int all = lastRemove < 0 ? entries.size() : lastRemove;
				collectRange(wanted, after, all);
			}
		} else if (!req.hasFlag(16) && !req.hasFlag(1)) {
			return true;
		}

		ArrayList<EntryLifecycle> creating;
		if (reused != null) {
			// move the found entries to the top of the stack
			for (Entry e : wanted)
				entries.remove(e);
			for (Entry e : wanted)
				entries.add(e);
			creating = copyEntries(wanted);
			// If nothing leaves, the group is only paused and later resumed, with no animation.
			// Otherwise it is also stopped to the created state, so startAll attaches it and calls
			// onStart again.
			if (isNullOrEmpty(removing) && isNullOrEmpty(stopping)) {
				pauseAll(creating);
				animated = false;
			} else
				pauseAndStopAll(creating);
			// Held until the entry next starts or resumes, when it is passed to restoreState and
			// cleared.
			reused.pendingResult = req.data;
		} else {
			// nothing to reuse: push a new entry
			Entry newEntry = new Entry(req);
			req.entry = newEntry;

			// The new entry is not yet in entries. If it has flag 16, nothing is stopped.
			// Otherwise every entry from the top down is stopped until one is neither started,
			// hidden, hiding nor resumed.
			stopping = collectEntriesToRemove(newEntry, true);
			creating = copyEntries(singletonList(newEntry));

			// A false answer drops the push: the action counts as done and no lifecycle call is
			// made.
			if (!host.prepareEntry(req))
				return true;
		}

		// The host gets the views to hide, from removed or else stopped entries, and the views to
		// show. The finish runnable then applies the same lifecycle calls as the unanimated
		// branch.
		if (animated) {
			isAnimating = true;

			CompletionListener listener = req.listener;
			AnimationFactory animation = req.animation;
			ArrayList<View> hideList = null, showList = null;
			if (removing != null) {
				hideList = viewsOf(removing);
			} else {
				hideList = viewsOf(stopping);
			}
			showList = viewsOf(creating);

			final ArrayList<EntryLifecycle> toRemove = removing;
			final ArrayList<EntryLifecycle> toStop = stopping;
			final ArrayList<EntryLifecycle> toStart = creating;
			Runnable finishRunnable = new Runnable() {
				@Override
				public void run() {
					tearDownAll(toRemove);
					pauseAndStopAll(toStop);
					startAll(toStart, true);

					isAnimating = false;
				}
			};
			TransitionHost.PushTransition t = new TransitionHost.PushTransition(listener, animation,
					hideList, showList, finishRunnable);
			host.runPush(t);

			for (EntryLifecycle px : creating) {
				// New entries are started with no attach and no resume, so their presenters run
				// during the transition and resume only in the finish runnable.
				px.start(false, false);
			}
		} else {
			tearDownAll(removing);
			pauseAndStopAll(stopping);
			startAll(creating, true);
		}

		return true;
	}

	public final boolean applyResult(ResultSource src, int whichCallBack,
			PageData data) {
		Entry dest = findEntryForSource(src);
		if (dest != null) {
			// The result is stored on the entry that produces it. Its destroy later sends the
			// requestCode and callback to the source named in its params.
			dest.requestCode = whichCallBack;
			dest.callback = data;
		}
		return true;
	}

	public final boolean dispatchResult(ResultSource src, int identifier, int result,
			PageData data) {
		Entry dest = findEntryForSource(src);
		if (dest == null)
			return true;
		if (dest.isDestroyed())
			return true;
		// hidden or hiding entries cannot take the result now
		if (!dest.isHidden() && !dest.isRemoving()) {
			dest.deliverResult(identifier, result, data);
			return true;
		}
		return false;
	}

	/**
	 * Scans down from begin to end and returns the index of the first entry without flag 16, or -1
	 * if none exists.
	 */
	public final int findPreviousActive(int begin, int end) {
		int i = begin;
		while (i >= end) {
			Entry e = entries.get(i);
			boolean active = e.canPop();
			if (!active)
				return i;
			i--;
		}
		return -1;
	}

	public final boolean isNullOrEmpty(ArrayList<EntryLifecycle> l) {
		return l == null || l.isEmpty();
	}

	/**
	 * Adds entries from begin upward while they have flag 16, stopping before end or at the first
	 * entry without it.
	 */
	public final void collectRange(ArrayList<Entry> res, int begin, int end) {
		int i = begin;
		while (i < end) {
			Entry e = entries.get(i);
			boolean active = e.canPop();
			if (!active)
				break;
			res.add(e);
			i++;
		}
	}

	public final Entry findEntryForSource(ResultSource src) {
		// A page source matches by presenter and needs a created view; otherwise the source's view
		// is matched directly.
		PageImpl p = src.getPage();
		if (p != null) {
			Entry page = findEntryByPresenter(p);
			if (page == null)
				return null;

			if (page.view == null)
				return null;
			return page;
		} else {
			View v = src.getView();
			if (v != null)
				return findEntryByView(v);
		}
		return null;
	}

	public final void runPendingActions() {
		// an action that cannot run yet stays queued with everything after it
		while (!pendingActions.isEmpty() && pendingActions.get(0).run2())
			pendingActions.remove(0);
	}

	public final void setPendingData(Object userData) {
		pendingData = userData;
	}

	/**
	 * Called after destroy and resume so that actions held back by an animation get another run.
	 */
	public final void flushPending() {
		if (!pendingActions.isEmpty()) {
			handler.obtainMessage(MSG_PENDING).sendToTarget();
		}
	}

	public final ArrayList<EntryLifecycle> collectEntriesToRemove(
			EntryLifecycle target, boolean restart) {
		int indexOfTarget = entries.indexOf(target);

		// With restart, which is used for a new entry, an entry already in the stack or one with
		// flag 16 stops nothing.
		if (restart) {
			if (indexOfTarget >= 0)
				return null;

			if (target.canPop())
				return null;

			ArrayList<EntryLifecycle> presenters = new ArrayList<EntryLifecycle>();
			int all = entries.size() - 1;
			while (all >= 0) {
				Entry e = entries.get(all);
				if (!e.isActive() && !e.isResumed())
					break;
				presenters.add(e);
				all--;
			}
			return presenters;
		}

		// On a pop, a non-flag-16 entry above the target still covers what lies below, so nothing
		// restarts.
		if (findActiveEntry(entries.size() - 1, indexOfTarget + 1) != null)
			return null;

		Entry beyondCut = findActiveEntry(indexOfTarget - 1, 0);
		// The first non-flag-16 entry below the target is already shown when it is started or
		// resumed, so it needs no restart.
		if (beyondCut != null && (beyondCut.isPaused() || beyondCut.isOnResume()))
			return null;

		// entries below the target that become visible again
		int firstToRemove = indexOfTarget - 1;
		// For [A, B(16), T] with A stopped, this returns [B, A]. A target at index 0 yields an
		// empty list.
		return collectFrom(firstToRemove);
	}

	public final Class<?> getTopClass() {
		return entries.isEmpty() ? null : entries.get(entries.size() - 1).request.dataClass;
	}

	public final PageImpl getTopPresenter() {
		return entries.isEmpty() ? null : entries.get(entries.size() - 1).getPresenter();
	}

	public final Entry findActiveEntry(int begin, int end) {
		int i = begin;
		while (i >= end) {
			Entry e = entries.get(i);
			boolean active = e.canPop();
			if (!active)
				return e;
			i--;
		}
		return null;
	}

	public final int findNextActive(int begin) {
		int i = begin;
		int size = entries.size();
		while (i < size) {
			Entry e = entries.get(i);
			boolean active = e.canPop();
			if (!active)
				return i;
			i++;
		}
		return -1;
	}

	public ArrayList<PageImpl> getPresenters() {
		ArrayList<PageImpl> presenters = new ArrayList<PageImpl>();
		for (Entry e : entries)
			presenters.add(e.getPresenter());
		return presenters;
	}

	public final Entry findTopPresenterEntry(Class<? extends PageImpl> pageClass) {
		return findPresenterEntry(pageClass, entries.size() - 1);
	}

	public final Entry findTopEntryByDataClass(Class<?> dataClass) {
		return findEntryFrom(dataClass, entries.size() - 1);
	}

	/**
	 * The match test comes before the flag test, so the first entry without flag 16 can still
	 * match.
	 */
	public final Entry findPresenterEntry(Class<? extends PageImpl> pageClass, int begin) {
		int i = begin;
		while (i >= 0) {
			Entry e = entries.get(i);
			if (e.request.pageClass == pageClass)
				return e;
			boolean  active = e.canPop();
			if (!active)
				break;
			i--;
		}
		return null;
	}

	public final Entry findEntryFrom(Class<?> dataClass, int begin) {
		int i = begin;
		while (i >= 0) {
			Entry e = entries.get(i);
			if (e.request.dataClass == dataClass)
				return e;
			boolean active = e.canPop();
			if (!active)
				break;
			i--;
		}
		return null;
	}

	public final boolean applyShow(PageViewHolder req) {
		// The holder is filled in even for a destroyed entry. A missing or destroyed entry ends
		// the action, and a running animation keeps it queued.
		Entry removing = findEntryForSource(req.navigator);
		if (removing == null)
			return true;
		req.entry = removing;
		req.pageClass = removing.request.pageClass;
		req.pageView = removing.view;
		if (removing.isDestroyed())
			return true;
		if (isAnimating)
			return false;

		// Animation needs a resumed navigator, an entry in states 2 to 5 and a request for it.
		boolean animated = state > 2 && removing.isAlive()
				&& req.animated;

		ArrayList<EntryLifecycle> collectEntriesToRemove = collectEntriesToRemove(
				removing, false);
		if (!animated) {
			req.entry.stop();
			req.entry.destroy();
			startAll(collectEntriesToRemove, true);
			return true;
		}
		isAnimating = true;

		req.entry.pause();
		// While hiding, the entry refuses results in dispatchResult; stop and destroy wait for the
		// transition to end.
		removing.lifecycleState = Entry.STATE_HIDING;

		final Entry entry = removing;
		CompletionListener listener = req.listener;
		AnimationFactory animation = req.animation;
		ArrayList<View> views = new ArrayList<View>();
		views.add(entry.getView());
		final ArrayList<EntryLifecycle> toRemove = collectEntriesToRemove;
		Runnable finishRunnable = new Runnable() {
			@Override
			public void run() {
				entry.stop();
				entry.destroy();
				startAll(toRemove, true);

				isAnimating = false;
			}
		};
		TransitionHost.ShowTransition t = new TransitionHost.ShowTransition(listener, animation, collectEntriesToRemove, views, finishRunnable);
		host.runShow(t);
		return true;
	}

	public final ArrayList<EntryLifecycle> getAllEntries() {
		return collectFrom(entries.size() - 1);
	}

	/**
	 * Walks down from end and includes the first entry without flag 16, then stops; an end of -1
	 * gives an empty list.
	 */
	public final ArrayList<EntryLifecycle> collectFrom(int end) {
		ArrayList<Entry> el = entries;
		ArrayList<EntryLifecycle> collectEntriesToRemove = new ArrayList<EntryLifecycle>();
		int lastIndex = end;
		while (lastIndex >= 0) {
			Entry e = el.get(lastIndex);
			collectEntriesToRemove.add(e);
			boolean active = e.canPop();
			if (!active)
				break;
			lastIndex--;
		}
		return collectEntriesToRemove;
	}

	public final Entry findEntryByView(View view) {
		for (Entry e : entries)
			if (e.view == view)
				return e;
		return null;
	}

	public final Entry findEntryByPresenter(PageImpl page) {
		for (Entry e : entries)
			if (e.getPresenter() == page)
				return e;
		return null;
	}

	/**
	 * remaining drops once per scanned entry, not per match. For [A, B, A, C], dataClass A and a
	 * count of 2, the scan returns index 2. A match at index 0 is returned whatever the count.
	 */
	public final int indexOfEntryClass(Class<?> dataClass, int remaining) {
		int i = entries.size() - 1;
		while (i >= 0) {
			remaining--;
			if (entries.get(i).request.dataClass == dataClass && remaining <= 0)
				return i;
			if (entries.get(i).request.dataClass == dataClass && i == 0)
				return i;
			i--;
		}
		return -1;
	}

	/**
	 * Ignores any count and returns the highest match.
	 */
	public final int indexOfPresenter(Class<? extends PageImpl> presenter) {
		int i = entries.size() - 1;
		while (i >= 0) {
			if (entries.get(i).request.pageClass == presenter)
				return i;
			i--;
		}
		return -1;
	}

	public final ArrayList<EntryLifecycle> copyEntries(ArrayList<Entry> creating) {
		ArrayList<EntryLifecycle> out = new ArrayList<EntryLifecycle>();
		out.addAll(creating);
		return out;
	}

	/**
	 * Entry states: 0 initial, 1 created, 2 started, 3 hidden, 4 resumed, 5 hiding, 6 destroyed.
	 * Navigator code compares them by range, so the order matters.
	 */
	public class Entry implements EntryLifecycle {
		static final int STATE_CREATED = 1;
		static final int STATE_STARTED = 2;
		static final int STATE_HIDING = 5;
		static final int STATE_DESTROYED = 6;

		private static final int STATE_HIDDEN = 3;
		public View view;
		public PageImpl presenter;
		public final PageInfo request;
		public int requestCode;
		public PageData pendingResult;
		public PageData callback;

		public int lifecycleState;

		private static final int STATE_RESUMED = 4;

		public Entry(PageInfo r) {
			request = r;
			lifecycleState = 0; // STATE_INITIAL
		}

		@Override
		public boolean create(PageInfo entry) {
			try {
				// Needs a no-argument constructor the caller can reach. Failure returns false
				// before the entry joins the stack.
				presenter = entry.pageClass.newInstance();
			} catch (Throwable x) {
				return false;
			}
			lifecycleState = STATE_CREATED;

			// The entry is in entries before init, so an exception from init or bindData removes
			// it again before returning false.
			entries.add(this);

			try {
				presenter.init(request.owner, context, inflater, pendingData);
				PageParams optionalParams = request.params;
				if (optionalParams != null)
					request.data.resultCode = optionalParams.resultCode;
				presenter.bindData(request.data);
				return true;
			} catch (Throwable x) {
				entries.remove(this);
				return false;
			}
		}

		@Override
		public void pause() {
			// Only a resumed entry pauses, and it drops back to started; presenter exceptions are
			// swallowed.
			if (!isResumed())
				return;
			lifecycleState = STATE_STARTED;
			try {
				presenter.onPause();
			} catch (Throwable e) {
			}
		}

		@Override
		public void destroy() {
			// Only a stopped entry, in the created state, is destroyed, which is why callers stop
			// first.
			if (lifecycleState != STATE_CREATED)
				return;
			lifecycleState = STATE_DESTROYED;

			host.removeView(view);

			try {
				presenter.onDestroy();
			} catch (Throwable e) {
			}

			entries.remove(this);

			PageParams optionalParams = request.params;
			if (optionalParams != null)
				dispatchResult(optionalParams.source, optionalParams.resultCode, requestCode, callback);
			flushPending();
		}

		public final boolean isActive() {
			return lifecycleState == STATE_STARTED
					|| lifecycleState == STATE_HIDING
					|| lifecycleState == STATE_HIDDEN;
		}

		public final boolean isHidden() {
			return lifecycleState == STATE_HIDDEN;
		}

		public final boolean isDestroyed() {
			return lifecycleState == STATE_DESTROYED;
		}

		public void deliverResult(int identifier, int result, PageData data) {
			try {
				presenter.onResult(identifier, result, data);
			} catch (Throwable t) {
			}
		}

		public void tryResume() {
			// Resuming needs a resumed navigator and a started or hidden entry.
			if (state < 4) // STATE_RESUMED
				return;
			if (isVisible()) {
				lifecycleState = STATE_RESUMED;
				if (pendingResult != null) {
					try {
						presenter.restoreState(pendingResult);
					} catch (Throwable x) {
					}
					pendingResult = null;
				}
				try {
					presenter.onResume();
				} catch (Throwable x) {
				}
				flushPending();
				return;
			}
		}

		public final PageImpl getPresenter() {
			return presenter;
		}

		@Override
		public void stop() {
			// Pauses first, so a resumed entry goes 4 to 2 to 1. Views are detached only while the
			// navigator is not stopped.
			this.pause();
			if (!isActive())
				return;
			lifecycleState = STATE_CREATED;
			if (state > 1)
				host.detachView(view);
			try {
				presenter.onStop();
			} catch (Throwable e) {
			}
		}

		@Override
		public void start(boolean attach, boolean activeTransition) {
			// Ignored while the navigator is stopped. Only a created entry starts; an entry
			// already started can still be resumed below.
			if (state < 2)
				return;
			if (isCreated()) {
				lifecycleState = STATE_STARTED;
				if (attach) {
					host.attachView(request.view);
				}
				if (pendingResult != null) {
					try {
						presenter.restoreState(pendingResult);
					} catch (Throwable x) {
					}
					pendingResult = null;
				}
				try {
					presenter.onStart();
				} catch (Throwable x) {
				}
			}
			if (activeTransition && isVisible()) {
				tryResume();
			}
		}

		public final boolean isCreated() {
			return lifecycleState == STATE_CREATED;
		}

		public final boolean isAlive() {
			// True for states 2 to 5.
			return lifecycleState >= STATE_STARTED
					&& lifecycleState < STATE_DESTROYED;
		}

		public final boolean isOnResume() {
			return lifecycleState == STATE_RESUMED;
		}

		public final boolean isPaused() {
			return lifecycleState == STATE_STARTED;
		}

		public final boolean isResumed() {
			return lifecycleState == STATE_RESUMED;
		}

		@Override
		public View getView() {
			return view;
		}

		public final boolean isRemoving() {
			return lifecycleState == STATE_HIDING;
		}

		public final boolean isVisible() {
			return lifecycleState == STATE_STARTED
					|| lifecycleState == STATE_HIDDEN;
		}

		@Override
		public View createView(ViewGroup parent) {
			View v;
			try {
				v = presenter.onCreateView(parent);
			} catch (Throwable x) {
				// A failing onCreateView leaves the entry with a null view, which
				// findEntryForSource then rejects for page sources.
				v = null;
			}
			view = v;
			return view;
		}

		@Override
		public boolean canPop() {
			// Flag 16 is the mark every stack scan stops on.
			return request.hasFlag(16);
		}
	}

}

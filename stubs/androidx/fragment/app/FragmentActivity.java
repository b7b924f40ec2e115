package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity, which is not served as a jar: the app uses
 * it only as its activities' base, with the platform Activity's behaviour.
 */
public class FragmentActivity extends Activity {
}

/*
 * Lets the user view and edit the liveness detection settings held in ThreadManager.config. On
 * creation, the layout is inflated and loadSettings copies each config value into its EditText or
 * CheckBox, turning stored milliseconds into the seconds shown. When the activity finishes,
 * saveSettings parses each field back and turns seconds into milliseconds. Any field that does not
 * parse keeps the current config value. Views are looked up with safe calls, so an id missing from
 * the layout is skipped on load.
 */
package com.valdevia.liveness.detect.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.valdevia.liveness.detect.R
import unnamed.ThreadManager

class SettingActivity : FragmentActivity() {


    /**
     * Saving runs on every finish() call, including the back button wired in loadSettings. The
     * views are still attached right after super.finish(), so saveSettings can still read them.
     */
    override fun finish() {
        super.finish()
        saveSettings()
    }

    /**
     * Reads each field from the layout and writes it through the matching setter on
     * ThreadManager.config. Each field is parsed on its own, so one bad entry leaves the others
     * unaffected.
     */
    fun saveSettings() {
        val config = ThreadManager.config

        val etDetectType = findViewById<EditText>(R.id.et_detect_type)
        // A field that holds no number, or a missing view (its text "null"), keeps the value
        // saved before.
        config.setDetectType(etDetectType?.text.toString().toIntOrNull() ?: config.getDetectType())

        val etThreshold = findViewById<EditText>(R.id.et_threshold)
        config.setThreshold(etThreshold?.text.toString().toFloatOrNull() ?: config.getThreshold())

        val etThresholdTooFar = findViewById<EditText>(R.id.et_threshold_too_far)
        config.setThresholdTooFar(etThresholdTooFar?.text.toString().toFloatOrNull() ?: config.getThresholdTooFar())

        val etThresholdTooNear = findViewById<EditText>(R.id.et_threshold_too_near)
        config.setThresholdTooNear(etThresholdTooNear?.text.toString().toFloatOrNull() ?: config.getThresholdTooNear())

        val etThresholdCenter = findViewById<EditText>(R.id.et_threshold_center)
        config.setThresholdCenter(etThresholdCenter?.text.toString().toFloatOrNull() ?: config.getThresholdCenter())

        // Entered in seconds, stored as a third of the duration in milliseconds
        val et_keep_facing_duration = findViewById<EditText>(R.id.et_keep_facing_duration)
        config.setKeepFacingDuration(et_keep_facing_duration?.text.toString().toIntOrNull()?.let { (it * 1000L / 3f * 1f).toLong() } ?: config.getKeepFacingDuration())

        val etThresholdEyeOpen = findViewById<EditText>(R.id.et_threshold_eye_open)
        config.setThresholdEyeOpen(etThresholdEyeOpen?.text.toString().toFloatOrNull() ?: config.getThresholdEyeOpen())

        val etThresholdEyeClose = findViewById<EditText>(R.id.et_threshold_eye_close)
        config.setThresholdEyeClose(etThresholdEyeClose?.text.toString().toFloatOrNull() ?: config.getThresholdEyeClose())


        val etShake = findViewById<EditText>(R.id.et_shake)
        config.setShake(etShake?.text.toString().toFloatOrNull() ?: config.getShake())

        val etMouthOpen = findViewById<EditText>(R.id.et_mouth_open)
        config.setMouthOpen(etMouthOpen?.text.toString().toFloatOrNull() ?: config.getMouthOpen())

        val etRetryTimes = findViewById<EditText>(R.id.et_retry_times)
        // Integer fields go through toIntOrNull, so a decimal entry such as "2.5" is rejected and
        // the previous retry count stays.
        config.setRetryTimes(etRetryTimes?.text.toString().toIntOrNull() ?: config.getRetryTimes())

        val etSingleTimeOut = findViewById<EditText>(R.id.et_single_time_out)
        // Entered in seconds and stored in milliseconds: 8 becomes 8000L.
        config.setSingleTimeOut(etSingleTimeOut?.text.toString().toIntOrNull()?.let { it * 1000L } ?: config.getSingleTimeOut())

        val etTimeOut = findViewById<EditText>(R.id.et_time_out)
        config.setTimeOut(etTimeOut?.text.toString().toIntOrNull()?.let { it * 1000L } ?: config.getTimeOut())

        // Unlike the text fields, a missing checkbox does not keep the saved value; debug is then
        // set to false.
        val switchDebug = findViewById<CheckBox>(R.id.switch_debug)
        config.setDebug(switchDebug?.isChecked ?: false)

        // Assigns the edited config back to ThreadManager.config once every setter above has run.
        ThreadManager.config = config
    }

    /**
     * Fills the form from ThreadManager.config, doing the reverse of saveSettings. Floats show
     * through toString, so 0.5f appears as "0.5".
     */
    fun loadSettings() {
        // The back button only calls finish(), which is where the form gets saved.
        findViewById<View>(R.id.btn_back)?.setOnClickListener {
            this.finish()
        }

        val config = ThreadManager.config

        val etDetectType = findViewById<EditText>(R.id.et_detect_type)
        etDetectType?.setText(config.getDetectType().toString())

        val etThreshold = findViewById<EditText>(R.id.et_threshold)
        etThreshold?.setText(config.getThreshold().toString())

        val etThresholdTooFar = findViewById<EditText>(R.id.et_threshold_too_far)
        etThresholdTooFar?.setText(config.getThresholdTooFar().toString())

        val etThresholdTooNear = findViewById<EditText>(R.id.et_threshold_too_near)
        etThresholdTooNear?.setText(config.getThresholdTooNear().toString())

        val etThresholdCenter = findViewById<EditText>(R.id.et_threshold_center)
        etThresholdCenter?.setText(config.getThresholdCenter().toString())

        val et_keep_facing_duration = findViewById<EditText>(R.id.et_keep_facing_duration)
        // Shown in seconds, rounded back from the third saveSettings stores: 1666 ms shows as 5.
        et_keep_facing_duration?.setText(Math.round(config.getKeepFacingDuration() * 3 / 1000f).toString())

        val etThresholdEyeOpen = findViewById<EditText>(R.id.et_threshold_eye_open)
        etThresholdEyeOpen?.setText(config.getThresholdEyeOpen().toString())

        val etThresholdEyeClose = findViewById<EditText>(R.id.et_threshold_eye_close)
        etThresholdEyeClose?.setText(config.getThresholdEyeClose().toString())

        val etShake = findViewById<EditText>(R.id.et_shake)
        etShake?.setText(config.getShake().toString())

        val etMouthOpen = findViewById<EditText>(R.id.et_mouth_open)
        etMouthOpen?.setText(config.getMouthOpen().toString())

        val etSingleTimeOut = findViewById<EditText>(R.id.et_single_time_out)
        // Stored milliseconds are divided by 1000 to show seconds, undoing the multiply in
        // saveSettings.
        etSingleTimeOut?.setText((config.getSingleTimeOut() / 1000).toString())

        val etRetryTimes = findViewById<EditText>(R.id.et_retry_times)
        etRetryTimes?.setText(config.getRetryTimes().toString())

        val etTimeOut = findViewById<EditText>(R.id.et_time_out)
        etTimeOut?.setText((config.getTimeOut() / 1000).toString())

        val switchDebug = findViewById<CheckBox>(R.id.switch_debug)
        switchDebug?.isChecked = config.isDebug()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // Must follow setContentView. Before the layout is set, findViewById returns null for
        // every field, and the safe calls would leave the form empty.
        loadSettings()
    }
}

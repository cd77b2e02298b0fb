/*
 * Shows and edits the app's local playback and capture preferences, which are stored in
 * AppSettings. onCreate copies the stored values into fields, and setupViews shows them and wires
 * each row's clicks to onClick. The hard-decoding box toggles and saves in place, and the push-tag
 * row opens a tip screen. The other rows go through openOptionList, which launches
 * CommonSpinnerActivity with a title, the option texts, the preselected position and an event id.
 * onActivityResult reads the echoed event id to decide which field, label and preference the
 * returned position updates.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity
import com.mm.android.direct.commonmodule.utility.CommonHelper2
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.direct.prefs.AppSettings
import com.mm.android.messagemodule.phone.MsgNotReceiverTipActivity

import java.util.ArrayList

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textResource

class UniLocalSettingActivity: BaseActivity(), View.OnClickListener{
    /**
     * Defaults only; loadPreferences overwrites all six fields before any view reads them, and
     * onActivityResult keeps them in step with AppSettings afterwards.
     */
    private var captureModeIndex = 0
    private var hardDecodingEnabled = false
    /**
     * The PTZ step is a 1-based value from 1 to 8, unlike the other settings, which are indexes
     * into the string arrays below.
     */
    private var ptzValue = 5
    private var pushTimeIndex = 1           //推送时间
    private var preplaybackTimeIndex = 2    //预播放时间
    private var denoiseIndex = 5

    /**
     * The arrays are loaded lazily, so resources are only read when setupViews first indexes them.
     */
    private val mCaptureModes: Array<String> by lazy { resources.getStringArray(R.array.local_cfg_capture_mode) }
    private val mPushViewTimes: Array<String> by lazy { resources.getStringArray(R.array.local_cfg_push_time) }
    private val mPrePlaybackViewTimes: Array<String> by lazy { resources.getStringArray(R.array.local_cfg_preplayback_time) }
    private val mDenoise: Array<String> by lazy { resources.getStringArray(R.array.local_setting_deniose) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Clearing the keep-screen-on flag lets the display sleep normally while this page is
        // open.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.setting_layout)
        loadPreferences()
        setupViews()
    }

    /**
     * Each stored index must fit its array, or setupViews throws when indexing the label arrays.
     */
    private fun loadPreferences() {
        ptzValue = AppSettings.getInstance(baseContext).ptz
        captureModeIndex = AppSettings.getInstance(baseContext).captureMode
        pushTimeIndex  = AppSettings.getInstance(baseContext).pushTime
        preplaybackTimeIndex   = AppSettings.getInstance(baseContext).prePlaybackTime
        hardDecodingEnabled = AppSettings.getInstance(baseContext).isHardDecoding
        denoiseIndex = AppSettings.getInstance(baseContext).denoise
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.title_center).textResource = R.string.common_setting
        findViewById<ImageView>(R.id.title_left_image).apply {
            visibility = View.VISIBLE
            backgroundResource = R.drawable.title_btn_back
            onClick {
                finish()
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
            }
        }
        // The PTZ step is shown as its number, not as an array entry.
        findViewById<TextView>(R.id.setting_ptz_value).text = "$ptzValue"
        findViewById<TextView>(R.id.setting_capture_mode_value).text = mCaptureModes[captureModeIndex]
        // the stored push time is one less than its position in the list
        findViewById<TextView>(R.id.setting_push_time_value).text = mPushViewTimes[pushTimeIndex+1]
        findViewById<TextView>(R.id.setting_preplayback_time_value).text = mPrePlaybackViewTimes[preplaybackTimeIndex]
        findViewById<TextView>(R.id.setting_denoise_value).text = mDenoise[denoiseIndex]
        findViewById<ImageView>(R.id.local_cfg_hard_decoding_checkbox).isSelected = hardDecodingEnabled

        findViewById<LinearLayout>(R.id.setting_ptz).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_capture_mode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_push_tag).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_push_time).apply{
            // The push-time row is shown only when the edition string equals "plus"; in other
            // editions it is gone but keeps its listener.
            visibility = if(CommonHelper2.getEdition(baseContext) == "plus") {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener(this@UniLocalSettingActivity)
        }
        findViewById<LinearLayout>(R.id.setting_preplayback_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.setting_denoise).setOnClickListener(this)
        findViewById<ImageView>(R.id.local_cfg_hard_decoding_checkbox).setOnClickListener(this@UniLocalSettingActivity)
        // The pre-playback row is hidden after its listener is set, so its option list can't be
        // opened from this screen, though its value is still loaded and written into the row.
        findViewById<LinearLayout>(R.id.setting_preplayback_time).visibility = View.GONE
        findViewById<LinearLayout>(R.id.setting_push_tag).apply {
            // The push-tag row appears only on API 23 (Android M) and above.
            visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored, so no setting changes.
        if (v != null)
            when(v.id){
                R.id.local_cfg_hard_decoding_checkbox ->{
                    // Hard decoding needs no option list; the selected state is flipped and saved
                    // to AppSettings at once.
                    v.isSelected = !v.isSelected
                    AppSettings.getInstance(baseContext).isHardDecoding = v.isSelected
                }
                R.id.setting_push_tag -> {
                    startActivity<MsgNotReceiverTipActivity>()
                }
                else -> {
                    // Any other row id goes to openOptionList. An id not matched there would
                    // launch the spinner with an empty title and list and event id 0, which
                    // onActivityResult ignores.
                    openOptionList(v.id)
                }
            }
    }

    /**
     * Each branch fills the spinner title, option texts, a single preselected position and an
     * event id, which the spinner returns so the result can be routed.
     */
    private fun openOptionList(id:Int) {
        var title = ""
        var titles = ArrayList<String>()
        var eventId = 0
        var selectedIds = ArrayList<Int>()
        when(id){
            R.id.setting_ptz -> {
                title = getString(R.string.local_cfg_ptz_step)
                for (i in 1..8) { titles.add("$i")}
                // The PTZ position is the value minus one; for example, a step of 5 preselects
                // position 4 in the list "1" to "8".
                selectedIds.add(ptzValue-1)
                eventId = 132
            }
            R.id.setting_preplayback_time -> {
                title = getString(R.string.local_cfg_preplayback_time)
                selectedIds.add(preplaybackTimeIndex)
                titles.addAll(mPrePlaybackViewTimes)
                eventId = 138
            }
            R.id.setting_capture_mode -> {
                title = getString(R.string.local_cfg_snapshot_mode)
                selectedIds.add(captureModeIndex)
                titles.addAll(mCaptureModes)
                eventId = 134
            }
            R.id.setting_push_time -> {
                title = getString(R.string.local_cfg_push_time)
                // The list position is one more than the stored value, so a stored -1 preselects
                // the first entry.
                selectedIds.add(pushTimeIndex+1)
                titles.addAll(mPushViewTimes)
                eventId = 136
            }
            R.id.setting_denoise -> {
                title = getString(R.string.local_setting_denoise)
                selectedIds.add(denoiseIndex)
                titles.addAll(mDenoise)
                eventId = 139
            }
        }
        // the chosen option comes back in onActivityResult under request code 118
        startActivityForResult<CommonSpinnerActivity>(
                118,
                "title" to title,
                "item_titles" to titles,
                "item_selected_ids" to  selectedIds,
                "eventId" to eventId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data, such as a cancelled spinner, leaves every setting unchanged.
        if (data == null)
            return
        // Only request code 118 is handled; other codes stop after the super call.
        when(requestCode) {
            118 -> {
                val eventId = data.getIntExtra("eventId", 0)
                // Only the first selected position is read, matching the single id sent in
                // openOptionList.
                val position = data.getIntegerArrayListExtra("item_selected_ids")[0]
                when(eventId) {
                    132 -> {
                        // This reverses the minus-one offset: picking position 4 stores a PTZ step
                        // of 5.
                        ptzValue = position+1
                        findViewById<TextView>(R.id.setting_ptz_value).text = "$ptzValue"
                        // Each branch updates the field, then the label, then the stored
                        // preference, so the screen and AppSettings stay in step.
                        AppSettings.getInstance(baseContext).ptz = ptzValue
                    }
                    138-> {
                        preplaybackTimeIndex = position
                        findViewById<TextView>(R.id.setting_preplayback_time_value).text = mPrePlaybackViewTimes[preplaybackTimeIndex]
                        AppSettings.getInstance(baseContext).prePlaybackTime = preplaybackTimeIndex
                    }
                    134-> {
                        captureModeIndex = position
                        findViewById<TextView>(R.id.setting_capture_mode_value).text = mCaptureModes[captureModeIndex]
                        AppSettings.getInstance(baseContext).captureMode = captureModeIndex
                    }
                    136-> {
                        // The stored value is one less than the list position; picking the first
                        // entry (position 0) stores -1, and the label reads position 0 again.
                        pushTimeIndex = position-1
                        findViewById<TextView>(R.id.setting_push_time_value).text = mPushViewTimes[pushTimeIndex+1]
                        AppSettings.getInstance(baseContext).pushTime = pushTimeIndex
                    }
                    139-> {
                        denoiseIndex = position
                        findViewById<TextView>(R.id.setting_denoise_value).text = mDenoise[denoiseIndex]
                        AppSettings.getInstance(baseContext).denoise = denoiseIndex
                    }
                }
            }
        }
    }
}

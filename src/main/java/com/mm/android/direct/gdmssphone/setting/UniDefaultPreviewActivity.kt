/*
 * Lets the user choose which page opens by default: home, preview, door or alarm. The choice is
 * kept as lastPageIndex in the SettingsState from ProviderLocator.getDmssLocalDataProvider(),
 * where -1 is home, 0 is preview, 3 is door and 4 is alarm. onCreate wires the click listeners,
 * then syncDefaultSelection reads the stored index and highlights the matching row through
 * selectDefault. selectDefault is the single place that updates the selected state of both image
 * sets and writes the index back, so row taps and the initial sync share one path.
 */
package com.mm.android.direct.gdmssphone.setting

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.account.ProviderLocator
import com.mm.android.fragment.SettingsState
import com.mm.android.direct.gdmssphone.R

/**
 * The activity is its own click listener, so one onClick handles the back button and all four
 * option rows.
 */
class UniDefaultPreviewActivity : Activity(), View.OnClickListener {

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored; the four layout branches all hand the view
        // to selectDefault, which switches on the same id again.
        when (v?.id) {
            R.id.title_left_image -> closeActivity()
            R.id.default_home_layout -> {
                selectDefault(v)
            }
            R.id.default_preview_layout -> {
                selectDefault(v)
            }
            R.id.default_door_layout -> {
                selectDefault(v)
            }
            R.id.default_alarm_layout -> {
                selectDefault(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uni_default_preview)
        setupViews()
        // The sync runs after the layout is inflated, because selectDefault looks up the indicator
        // images; it also writes the already stored index back to the provider.
        syncDefaultSelection()
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.title_left_image).setBackgroundResource(R.drawable.title_btn_back)
        findViewById<ImageView>(R.id.title_left_image).setOnClickListener(this)
        findViewById<TextView>(R.id.title_center).setText(R.string.general_setting_default_preview)

        findViewById<LinearLayout>(R.id.default_home_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.default_preview_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.default_door_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.default_alarm_layout).setOnClickListener(this)
    }

    private fun syncDefaultSelection() {
        val provider = ProviderLocator.getDmssLocalDataProvider()
        // Any stored value other than -1, 0, 3 or 4 matches no branch, so no option is shown as
        // selected and the stored index stays as it is until the user taps a row.
        when (provider.lastPageIndex) {
            -1 -> {
                findViewById<LinearLayout>(R.id.default_home_layout).let { selectDefault(it) }
            }
            0 -> {
                findViewById<LinearLayout>(R.id.default_preview_layout).let { selectDefault(it) }
            }
            3 -> {
                findViewById<LinearLayout>(R.id.default_door_layout).let { selectDefault(it) }
            }
            4 -> {
                findViewById<LinearLayout>(R.id.default_alarm_layout).let { selectDefault(it) }
            }
        }
    }

    private fun closeActivity() {
        finish()
        // The back-slide animations match the ones the other setting screens use when closing.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
    }

    /**
     * Works as a single-choice group: each branch marks one of the four indicator images and one
     * of the four icons as selected, clears the other three of each, then saves that option's
     * index. For example, tapping the door row selects default_door and default_door_img and
     * stores 3; an id outside the four layouts changes nothing.
     */
    private fun selectDefault(v: View) {
        when (v.id) {
            R.id.default_home_layout -> {
                findViewById<ImageView>(R.id.default_home).isSelected = true
                findViewById<ImageView>(R.id.default_preview).isSelected = false
                findViewById<ImageView>(R.id.default_door).isSelected = false
                findViewById<ImageView>(R.id.default_alarm).isSelected = false
                findViewById<ImageView>(R.id.default_home_img).isSelected = true
                findViewById<ImageView>(R.id.default_preview_img).isSelected = false
                findViewById<ImageView>(R.id.default_door_img).isSelected = false
                findViewById<ImageView>(R.id.default_alarm_img).isSelected = false
                val provider: SettingsState = ProviderLocator.getDmssLocalDataProvider()
                // -1 marks the home page, and the next syncDefaultSelection maps it back to the
                // home row.
                provider.setLastPageIndex(-1)
            }
            R.id.default_preview_layout -> {
                findViewById<ImageView>(R.id.default_home).isSelected = false
                findViewById<ImageView>(R.id.default_preview).isSelected = true
                findViewById<ImageView>(R.id.default_door).isSelected = false
                findViewById<ImageView>(R.id.default_alarm).isSelected = false
                findViewById<ImageView>(R.id.default_home_img).isSelected = false
                findViewById<ImageView>(R.id.default_preview_img).isSelected = true
                findViewById<ImageView>(R.id.default_door_img).isSelected = false
                findViewById<ImageView>(R.id.default_alarm_img).isSelected = false
                val provider: SettingsState = ProviderLocator.getDmssLocalDataProvider()
                // 0 marks the preview page and is the value syncDefaultSelection maps to the
                // preview row.
                provider.setLastPageIndex(0)
            }
            R.id.default_door_layout -> {
                findViewById<ImageView>(R.id.default_home).isSelected = false
                findViewById<ImageView>(R.id.default_preview).isSelected = false
                findViewById<ImageView>(R.id.default_door).isSelected = true
                findViewById<ImageView>(R.id.default_alarm).isSelected = false
                findViewById<ImageView>(R.id.default_home_img).isSelected = false
                findViewById<ImageView>(R.id.default_preview_img).isSelected = false
                findViewById<ImageView>(R.id.default_door_img).isSelected = true
                findViewById<ImageView>(R.id.default_alarm_img).isSelected = false
                val provider: SettingsState = ProviderLocator.getDmssLocalDataProvider()
                // 3 marks the door page; the values between 0 and 3 have no option on this screen.
                provider.setLastPageIndex(3)
            }
            R.id.default_alarm_layout -> {
                findViewById<ImageView>(R.id.default_home).isSelected = false
                findViewById<ImageView>(R.id.default_preview).isSelected = false
                findViewById<ImageView>(R.id.default_door).isSelected = false
                findViewById<ImageView>(R.id.default_alarm).isSelected = true
                findViewById<ImageView>(R.id.default_home_img).isSelected = false
                findViewById<ImageView>(R.id.default_preview_img).isSelected = false
                findViewById<ImageView>(R.id.default_door_img).isSelected = false
                findViewById<ImageView>(R.id.default_alarm_img).isSelected = true
                val provider: SettingsState = ProviderLocator.getDmssLocalDataProvider()
                // 4 marks the alarm page, the highest index this screen writes.
                provider.setLastPageIndex(4)
            }
        }
    }
}

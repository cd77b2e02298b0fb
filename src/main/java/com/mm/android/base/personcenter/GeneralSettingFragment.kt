/*
 * Runs a general-settings screen: two playback toggles saved in GeneralSettings, a default-preview
 * entry, and a message-reminder switch with a daily time window that is read from and written to
 * the push-config provider. onCreateView registers a local logout receiver, onViewCreated wires
 * the views and click listeners, and onResume refreshes the preview label and, for a cloud account
 * with a token, fetches the push config. Each network call shows a blocking progress dialog that
 * its LCBusinessHandler callback dismisses, but only while the activity is alive. The shared
 * receiveTime string links the fetch, the time picker, the label text, the saved preference and
 * the switch request.
 */
package com.mm.android.base.personcenter

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import com.cloud.nosaas.oem.OEMMoudle
import com.mm.android.account.ProviderLocator
import com.mm.android.direct.cloud.helper.CloudAccountHelper
import com.mm.android.direct.prefs.GeneralSettings
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment
import com.mm.android.direct.gdmssphone.setting.UniDefaultPreviewActivity
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo
import com.mm.android.mobilecommon.error.ErrorCodeMapper
import com.mm.android.mobilecommon.utils.PreferencesHelper
import com.mm.android.mobilecommon.widget.PeriodSelectPadDialog

class GeneralSettingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set from the server's status (status == 1) after a fetch, and to the requested state after a
     * successful switch; it is the value passed to setMuted.
     */
    private var remindEnabled = false
    /**
     * Reminder window in the "HH:mm-HH:mm" form, empty until a fetch or save fills it; it is sent
     * unchanged with every switch request and parsed by fixed character positions in
     * showTimePicker.
     */
    var receiveTime = ""
    /**
     * Zero-pads each number to two digits, e.g. 7 becomes "07", so the built string keeps the
     * fixed positions that showTimePicker reads.
     */
    private val timeFormat = "%02d"
    /**
     * On a logout_by_auth_error broadcast it dismisses the progress dialog, so a pending request's
     * spinner does not stay up, then toasts the token-invalid text with duration 0.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "logout_by_auth_error" == intent.action) {
                dismissProgressDialog()
                CloudAccountHelper.showToast(context.applicationContext, resources.getString(R.string.user_login_token_invalid), 0)
            }
        }
    }

    /**
     * Single listener for every wired view; ids with no branch are ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.title_left_image -> finishWithAnimation()
            R.id.auto_playback -> toggleAutoPlayback(v)
            R.id.memory_playback -> toggleMemoryPlayback(v)
            R.id.default_preview_layout -> openDefaultPreview()
            R.id.remind_switch -> toggleRemind()
            R.id.time_section_layout -> showTimePicker()
        }
    }

    override fun handleMessage2(msg: Message?) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so each created view registers the receiver
        // once.
        registerLocalReceiver()
        return inflater?.inflate(R.layout.activity_uni_general_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        refreshDefaultPreviewText()
        updateDisturbRemindLayout()
    }

    /**
     * Runs on every onResume, so each return to the screen fetches the push config again; without
     * a cloud account or token the section is hidden and nothing is requested.
     */
    private fun updateDisturbRemindLayout() {
        if (OEMMoudle.instance().isNeedCloudAccount) {
            val accountService = ProviderLocator.getAccountProvider()
            if (!TextUtils.isEmpty(accountService.token)) {
                requireView().findViewById<LinearLayout>(R.id.disturb_message_remind_layout).visibility = View.VISIBLE
                requestPushConfig()
                return
            }
        }
        requireView().findViewById<LinearLayout>(R.id.disturb_message_remind_layout).visibility = View.GONE
    }

    private fun initViews() {
        initTitleBar()
        initPlaybackAndClicks()
    }

    private fun initTitleBar() {
        // In DMSS-compatible mode the back image is hidden and gets no listener, so the
        // title_left_image branch of onClick is only reachable otherwise.
        val dmssCompatibleService = ProviderLocator.getDmssCompatibleProvider()
        if (dmssCompatibleService.isEnabled) {
            requireView().findViewById<ImageView>(R.id.title_left_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.title_left_image).setBackgroundResource(R.drawable.title_btn_back)
            requireView().findViewById<ImageView>(R.id.title_left_image).setOnClickListener(this)
        }
        requireView().findViewById<TextView>(R.id.title_center).setText(R.string.common_general)
        val timeSectionTip = resources.getString(R.string.time_section_tip)
        val timeSectionTipEnd = resources.getString(R.string.time_section_tip_end)
        val spannableString = SpannableString(timeSectionTip + timeSectionTipEnd)
        // Only the tail text is coloured: the span starts at the first string's length and ends at
        // the combined length, e.g. a 10-char tip plus a 5-char end colours chars 10 to 15.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_common_prompt_text_warning)), timeSectionTip.length, (timeSectionTip + timeSectionTipEnd).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.time_section_tip).text = spannableString
    }

    private fun initPlaybackAndClicks() {
        // Initial selection comes from GeneralSettings; the toggle handlers write the flipped
        // value back.
        requireView().findViewById<ImageView>(R.id.auto_playback).isSelected = GeneralSettings.getInstance(ProviderLocator.getAppProvider().hostContext).isAutoPlayback
        requireView().findViewById<ImageView>(R.id.memory_playback).isSelected = GeneralSettings.getInstance(ProviderLocator.getAppProvider().hostContext).isMemoryPlay
        requireView().findViewById<ImageView>(R.id.auto_playback).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.memory_playback).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.remind_switch).setOnClickListener(this)
        requireView().findViewById<TableRow>(R.id.time_section_layout).setOnClickListener(this)
        val dmssCompatibleService = ProviderLocator.getDmssCompatibleProvider()
        if (dmssCompatibleService.isEnabled) {
            requireView().findViewById<TableRow>(R.id.default_preview_layout).visibility = View.GONE
        } else {
            requireView().findViewById<TableRow>(R.id.default_preview_layout).setOnClickListener(this)
        }
    }

    private fun refreshDefaultPreviewText() {
        val dmssCompatibleService = ProviderLocator.getDmssCompatibleProvider()
        if (!dmssCompatibleService.isEnabled) {
            val dmssLocalDataService = ProviderLocator.getDmssLocalDataProvider()
            // Only the values -1, 0, 3 and 4 set a label; any other index leaves the text as it
            // already was.
            when (dmssLocalDataService.lastPageIndex) {
                -1 -> requireView().findViewById<TextView>(R.id.default_preview_text).setText(R.string.bottom_bar_index)
                0 -> requireView().findViewById<TextView>(R.id.default_preview_text).setText(R.string.home_menu_preview)
                3 -> requireView().findViewById<TextView>(R.id.default_preview_text).setText(R.string.home_menu_door)
                4 -> requireView().findViewById<TextView>(R.id.default_preview_text).setText(R.string.home_menu_alarm)
            }
        }
    }

   private fun registerLocalReceiver() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext().applicationContext)
        val intentFilter = IntentFilter()
        intentFilter.addAction("logout_by_auth_error")
        localBroadcastManager.registerReceiver(localReceiver, intentFilter)
    }

    private fun unregisterLocalReceiver() {
        LocalBroadcastManager.getInstance(requireContext().applicationContext).unregisterReceiver(localReceiver)
    }

    private fun requestPushConfig() {
        showProgressDialog(R.string.common_msg_wait, false)
        val pushConfigService = ProviderLocator.getPushConfigProvider()
        // The result arrives on the attached handler; if the activity is gone or finishing, the
        // callback does nothing, including leaving the dialog undismissed.
        pushConfigService.attachHandler(object : LCBusinessHandler(requireContext().applicationContext) {
            override fun handleBusiness(msg: Message) {
                if (activity != null && !activity!!.isFinishing) {
                    dismissProgressDialog()
                    // Treated as success; only the first entry of the receiveTime list is used,
                    // and an empty or null list leaves the current window, its label and the saved
                    // value untouched.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        val uniPushConfigInfo = msg.obj as UniPushConfigInfo
                        if (uniPushConfigInfo.receiveTime != null && uniPushConfigInfo.receiveTime.isNotEmpty()) {
                            receiveTime = uniPushConfigInfo.receiveTime[0]
                            updateTimeSectionText(receiveTime)
                            savePushTimeToPrefs()
                        }
                        remindEnabled = uniPushConfigInfo.status == 1
                        updateRemindView(remindEnabled)
                        return
                    }
                    // Any other result shows the mapped error text, except arg1 23029, which only
                    // dismisses the dialog.
                    if (23029 != msg.arg1) {
                        val errorMessage = ErrorCodeMapper.getErrorMessage(msg.arg1, context)
                        showToast(errorMessage)
                    }
                }
            }
        })
    }

    private fun savePushTimeToPrefs() {
        // The key is "msg_push_time" followed by loginTime, so a window is stored separately for
        // each loginTime value.
        val userInfo = ProviderLocator.getUserProvider()
        val loginTime = userInfo.loginTime
        PreferencesHelper.getInstance(context).putString("msg_push_time$loginTime", receiveTime)
    }

    /**
     * With a dash, the two halves are shown and the next-day text is inserted when the start is
     * not before the end: "22:00-06:00" gives "22:00-" + next_day + "06:00"; without a dash it
     * shows "00:00-23:59".
     */
    fun updateTimeSectionText(mReceiveTime: String) {
        var startTime = "00:00"
        var containsNext = ""
        var endTime = "23:59"
        if (mReceiveTime.contains("-")) {
            val split = mReceiveTime.split("-".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            startTime = split[0]
            endTime = split[1]
            containsNext = if (isTimeNotEarlier(startTime, endTime)) {
                resources.getString(R.string.next_day)
            } else {
                ""
            }
        }
        val text = "$startTime-$containsNext$endTime"
        requireView().findViewById<TextView>(R.id.time_section_value).text = text
    }

    // True when the start time is at or after the end time, so the period ends on the next day
    fun isTimeNotEarlier(fromTime: String, toTime: String): Boolean {
        // Each time is split on ":" and the parts parsed as ints, comparing hours first, then
        // minutes; equal times count, so "08:00" to "08:00" returns true and gets the next-day
        // text.
        val s = fromTime.split(":".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        val e = toTime.split(":".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        val h1 = Integer.parseInt(s[0])
        val m1 = Integer.parseInt(s[1])
        val h2 = Integer.parseInt(e[0])
        val m2 = Integer.parseInt(e[1])
        return (h1 > h2) || (h1 == h2 && m1 >= m2)
    }

    /**
     * The exit animation is set right after finish so the closing activity slides out with these
     * transitions.
     */
    private fun finishWithAnimation() {
        requireActivity().finish()
        requireActivity().overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
    }

    /**
     * Flips the image's selection and saves it at once; no server call is involved.
     */
    private fun toggleAutoPlayback(v: View) {
        v.isSelected = !v.isSelected
        GeneralSettings.getInstance(ProviderLocator.getAppProvider().hostContext).setAutoPlayback(v.isSelected)
    }

    private fun toggleMemoryPlayback(v: View) {
        v.isSelected = !v.isSelected
        GeneralSettings.getInstance(ProviderLocator.getAppProvider().hostContext).setMemoryPlay(v.isSelected)
    }

    private fun openDefaultPreview() {
        requireActivity().startActivity(Intent(requireActivity(), UniDefaultPreviewActivity::class.java))
    }

    /**
     * Off uses INVISIBLE here, keeping the container's space, while a successful switch in
     * requestRemindSwitch sets GONE.
     */
    private fun updateRemindView(remindEnabled: Boolean) {
        requireView().findViewById<ImageView>(R.id.remind_switch).isSelected = remindEnabled
        requireView().findViewById<LinearLayout>(R.id.disturb_message_remind_contianer).visibility = if (remindEnabled) View.VISIBLE else View.INVISIBLE
    }

    private fun toggleRemind() {
        // The switch stays disabled until the request's callback re-enables it, so a second tap
        // cannot send another request meanwhile; the requested state is the inverse of the current
        // selection.
        requireView().findViewById<ImageView>(R.id.remind_switch).isEnabled = false
        requestRemindSwitch(!requireView().findViewById<ImageView>(R.id.remind_switch).isSelected)
    }

    private fun showTimePicker() {
        // Defaults cover the whole day; a receiveTime of at least 10 chars is read by position,
        // e.g. "22:30-06:15" gives 22, 30, 6 and 15, with substring(9) taking the rest. A parse
        // failure keeps the values already assigned before it.
        var beginHour = 0
        var beginMinute = 0
        var endHour = 23
        var endMinute = 59
        if (receiveTime!!.isNotEmpty() && receiveTime!!.length >= 10) {
            try {
                beginHour = receiveTime!!.substring(0, 2).toInt()
                beginMinute = receiveTime!!.substring(3, 5).toInt()
                endHour = receiveTime!!.substring(6, 8).toInt()
                endMinute = receiveTime!!.substring(9).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        showPeriodDialog(beginHour, beginMinute, endHour, endMinute, object : PeriodSelectPadDialog.OnPeriodSelectListener {
            override fun onPeriodSelected(beginHour2: Int, beginMinute2: Int, endHour2: Int, endMinute2: Int, periodSelectPadDialog: Dialog) {
                // Builds the same "HH:mm-HH:mm" shape that the parsing above and
                // updateTimeSectionText read.
                val beginHourStr = String.format(timeFormat, beginHour2)
                val beginMinuteStr = String.format(timeFormat, beginMinute2)
                val endHourStr = String.format(timeFormat, endHour2)
                val endMinuteStr = String.format(timeFormat, endMinute2)
                val timeStr = "$beginHourStr:$beginMinuteStr-$endHourStr:$endMinuteStr"
                sendReceiveTime(timeStr)
                periodSelectPadDialog.dismiss()
            }
        })
    }

    private fun sendReceiveTime(time: String) {
        // Sends the window with 1 as the first argument, the same value requestRemindSwitch passes
        // when turning on; only on success does it become receiveTime, update the label and get
        // saved, otherwise the old window stays and an error toast shows.
        showProgressDialog(R.string.common_msg_wait, false)
        val configService = ProviderLocator.getPushConfigProvider()
        configService.loadChannelState(1, time, object : LCBusinessHandler(requireContext().applicationContext) {
            override fun handleBusiness(msg: Message) {
                if (activity != null && !activity!!.isFinishing) {
                    dismissProgressDialog()
                    if (msg.what == 1 && msg.arg1 == 0) {
                        receiveTime = time
                        updateTimeSectionText(receiveTime)
                        savePushTimeToPrefs()
                    } else {
                        val msgContent = ErrorCodeMapper.getErrorMessage(msg.arg1, context)
                        showToast(msgContent)
                    }
                }
            }
        })
    }

    private fun showPeriodDialog(beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int, l: PeriodSelectPadDialog.OnPeriodSelectListener) {
        // Listener and the four initial values are all set before show, so the dialog opens on the
        // current window.
        val dialog = PeriodSelectPadDialog(context)
        dialog.setOnPeriodSelectListener(l)
        dialog.setBeginHour(beginHour)
        dialog.setBeginMinute(beginMinute)
        dialog.setEndHour(endHour)
        dialog.setEndMinute(endMinute)
        dialog.show()
    }

    private fun requestRemindSwitch(open: Boolean) {
        // open maps to 1 and closed to 0, sent together with the current receiveTime.
        showProgressDialog(R.string.common_msg_wait, false)
        val pushConfigService = ProviderLocator.getPushConfigProvider()
        pushConfigService.loadChannelState(if (open) 1 else 0, receiveTime, object : LCBusinessHandler(requireContext().applicationContext) {
            override fun handleBusiness(msg: Message) {
                if (activity != null && !activity!!.isFinishing) {
                    dismissProgressDialog()
                    // Re-enabled on every callback that reaches here, whether the request
                    // succeeded or failed.
                    requireView().findViewById<ImageView>(R.id.remind_switch).isEnabled = true
                    if (msg.what == 1 && msg.arg1 == 0) {
                        // The success payload is a Boolean; false leaves the switch and container
                        // unchanged. On true the switch flips, the new state is stored, passed to
                        // setMuted, and the container is hidden with GONE when off.
                        val result = msg.obj as Boolean
                        if (result) {
                            updateRemindView(!requireView().findViewById<ImageView>(R.id.remind_switch).isSelected)
                            remindEnabled = open
                            val pushConfigService2 = ProviderLocator.getPushConfigProvider()
                            pushConfigService2.setMuted(remindEnabled)
                            requireView().findViewById<LinearLayout>(R.id.disturb_message_remind_contianer).visibility = if (!remindEnabled) View.GONE else View.VISIBLE
                        }
                        return
                    }
                    // arg1 60005 shows the fixed save-failed text; any other code shows the mapped
                    // error message.
                    if (msg.arg1 == 60005) {
                        showToast(resources.getString(R.string.common_msg_save_cfg_failed))
                    } else {
                        val msgContent = ErrorCodeMapper.getErrorMessage(msg.arg1, context)
                        showToast(msgContent)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onCreateView, so the receiver stops with this view.
        unregisterLocalReceiver()
    }
}

/** The fragment's view once created (the support library's Fragment has no requireView). */
private fun android.support.v4.app.Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view")

/*
 * Shows the help topic list and opens each topic's bundled HTML page in a web view. The title bar
 * also offers a back button and two feedback entries. The list comes from the raw XML resource
 * help_listitems, parsed with android.sax listeners into HelpListItem values, then trimmed and
 * extended according to alarm type ids and OEMMoudle feature flags. The same lazily built list
 * backs both the adapter and the click handler, so a clicked position always indexes the shown
 * entry. The page URL is a per-language asset directory plus the item's file name.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Intent
import android.os.Bundle
import android.sax.EndTextElementListener
import android.sax.RootElement
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.cloud.nosaas.oem.OEMMoudle
import com.mm.android.dahua.utility.LogHelper
import com.mm.android.direct.commonmodule.utility.CommonHelper2
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.direct.more.CommonWebViewActivity
import com.mm.android.direct.more.WebViewActivity

import java.util.Locale

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource

class UniHelpListActivity : BaseActivity() {

    /**
     * Built on first access, which is setupListAdapter during onCreate, because loadItems needs
     * resources and baseContext, which are not usable while the activity is being constructed.
     */
    private val mData by lazy { loadItems() }

    //feedback
    private val feedbackUrlCn = "https://support.example/feedback/feedback.jsp?lang=cn"
    /**
     * The query-string variant is used only when the default locale's language is "zh"; both
     * feedback buttons apply the same rule.
     */
    private val feedbackUrl = "https://support.example/feedback/feedback.jsp"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listtree_fragment)

        // The list click handler set up here only reads mData when a row is tapped, so mData is
        // first built by setupListAdapter just after.
        setupViews()

        setupListAdapter()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.title_center).textResource = R.string.fun_help

        findViewById<ImageView>(R.id.title_left_image).apply {
            backgroundResource = R.drawable.title_back_btn_s
            onClick {
                finish()
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
            }
        }

        // Starts WebViewActivity without waiting for a result, unlike the text feedback button,
        // which starts a different activity for a result.
        findViewById<ImageView>(R.id.title_right_image).apply {
            backgroundResource = R.drawable.common_nav_feedback
            onClick {
                startActivity<WebViewActivity>(
                        "URL" to if (Locale.getDefault().language == "zh") feedbackUrlCn else feedbackUrl,
                        "title_center" to R.string.setting_feedback)
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }

        findViewById<TextView>(R.id.title_right_text).apply {
            // Kept INVISIBLE rather than GONE, so the button still takes its space in the title
            // bar layout.
            visibility = if (OEMMoudle.instance().isCustomVersion()) View.INVISIBLE else View.VISIBLE
            text = getString(R.string.setting_feedback)
            onClick {
                val url = if (Locale.getDefault().language == "zh") feedbackUrlCn else feedbackUrl

                val intent = Intent()
                intent.putExtra("URL", url)
                intent.putExtra("title_center", R.string.setting_feedback)
                intent.putExtra("isFeedBack", true)
                intent.setClass(context, CommonWebViewActivity::class.java)
                // Request code 1; the extra isFeedBack is set only on this path.
                startActivityForResult(intent, 1)
            }
        }

        findViewById<ListView>(R.id.list).apply {
            backgroundResource = R.color.color_common_all_page_bg
            onItemClick { _, _, position, _ ->
                LogHelper.d("blue", "i = $position", null)
                LogHelper.d("blue", "country = ${Locale.getDefault().language}", null)
                // Languages without a case below fall through to the English directory. Spanish
                // maps to html-sp and Dutch to html-du rather than to their language codes.
                val curLanguage: String = Locale.getDefault().language ?: "en"
                // Each branch compares two unequal string literals with "Plus", so the condition
                // is false and the help/ directory is chosen.
                val helpFileRootPath = when (curLanguage) {
                    "zh" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-zh/" else "file:///android_asset/help/html-zh/"
                    "fr" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-fr/" else "file:///android_asset/help/html-fr/"
                    "it" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-it/" else "file:///android_asset/help/html-it/"
                    "de" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-de/" else "file:///android_asset/help/html-de/"
                    "es" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-sp/" else "file:///android_asset/help/html-sp/"
                    "ja" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-ja/" else "file:///android_asset/help/html-ja/"
                    "pl" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-pl/" else "file:///android_asset/help/html-pl/"
                    "hu" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-hu/" else "file:///android_asset/help/html-hu/"
                    "bg" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-bg/" else "file:///android_asset/help/html-bg/"
                    "nl" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-du/" else "file:///android_asset/help/html-du/"
                    "vi" -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-vi/" else "file:///android_asset/help/html-vi/"
                    else -> if (("EasyViewerLite" == "Plus") || ("EasyViewerPlus" == "Plus")) "file:///android_asset/help_easyview/html-en/" else "file:///android_asset/help/html-en/"
                }

                startActivity<WebViewActivity>(
                        "URL" to helpFileRootPath + mData[position].helpFileName,
                        "title_center" to mData[position].titleID)
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }
    }

    private fun setupListAdapter() {
        findViewById<ListView>(R.id.list).adapter = HelpListAdapter(mData, layoutInflater)
    }

    /**
     * Parse listeners must be registered on the RootElement before Xml.parse runs, since the parse
     * drives them synchronously. All filtering of entries happens after the extra entries are
     * appended.
     */
    private fun loadItems(): MutableList<HelpListItem> {
        val itemList = mutableListOf<HelpListItem>()

        // One mutable record is filled by all child listeners. The id and htmlFile listeners hold
        // this exact object, so reassigning the variable would split their writes from the
        // lambdas' reads. It is never reset between items, so an item missing a child keeps the
        // previous item's value for it.
        var itemTemp = HelpListItem()
        val typeids = CommonHelper2.getAlarmTypeIds(baseContext)

        RootElement("items").apply {
            getChild("item").apply {
                setEndElementListener {
                    // An item is kept only if the type-id list is non-null and the id is one of -1
                    // to -5 or appears in that list. With a null list, no XML item is kept.
                    if (null != typeids && (itemTemp.id == "-1" ||
                                    itemTemp.id == "-2" ||
                                    itemTemp.id == "-3" ||
                                    itemTemp.id == "-4" ||
                                    itemTemp.id == "-5" ||
                                    typeids!!.contains(itemTemp.id))) {
                        // Copied because itemTemp is overwritten by the next item.
                        itemList.add(itemTemp.copy())
                    }
                }

                // With a null type, the XML text must name the type itself, such as string/name.
                // getIdentifier returns 0 when nothing matches.
                getChild("title").setEndTextElementListener { title -> itemTemp.titleID = resources.getIdentifier(title, null, baseContext.packageName) }

                getChild("id").setEndTextElementListener(IdElementListener(itemTemp))

                getChild("htmlFile").setEndTextElementListener(HtmlFileElementListener(itemTemp))
            }
            try {
                // Any parse or resource failure is rethrown unchecked, which aborts the lazy load
                // and with it onCreate.
                Xml.parse(resources.openRawResource(R.raw.help_listitems), Xml.Encoding.UTF_8, contentHandler)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        // Added after parsing, so these and the FAQ entry skip the type-id filter and always
        // follow the XML items in display order.
        if (OEMMoudle.instance().isEnableDoorAlarm()) {
            itemList.add(HelpListItem("8", R.string.mian_menu_door, "help_Door.html"))
            itemList.add(HelpListItem("9", R.string.fun_alarm_box, "help_Alarm.html"))
        }
        itemList.add(HelpListItem("10", R.string.faq_text, "help_FAQ.html"))

        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            // The filter snapshot is removed with removeAll, so every entry equal to a matched one
            // goes. Id -3 can be removed by either this flag or the cloud storage flag.
            itemList -= itemList.filter { it.id == "-3" || it.id == "-4" }
        }

        if (!OEMMoudle.instance().isNeedCloudStorage()) {
            itemList -= itemList.filter { it.id == "-3" }
        }

        // Hides id -2 only in the custom version, the same flag that hides the feedback text
        // button.
        itemList -= itemList.filter { it.id == "-2" && OEMMoudle.instance().isCustomVersion() }

        return itemList
    }

    /**
     * Reads the list it is given, the activity's mData, so positions match the click handler.
     */
    class HelpListAdapter(private val mData: MutableList<HelpListItem>, private val mInflater: LayoutInflater) : BaseAdapter() {

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): Any {
            return mData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Inflates a fresh row on each call, so convertView and earlier state are never
            // reused.
            val itemView = mInflater.inflate(R.layout.device_item, null)

            val idTextView = itemView.findViewById<TextView>(R.id.device_item_id)
            val descTextView = itemView.findViewById<TextView>(R.id.device_item_desc)
            val iconImgView = itemView.findViewById<ImageView>(R.id.device_icon)
            val arrowImgView = itemView.findViewById<ImageView>(R.id.device_arrow)
            val lineView = itemView.findViewById<View>(R.id.line)

            itemView.backgroundResource = R.color.color_common_all_list_bg_n
            arrowImgView.backgroundResource = R.drawable.common_body_next_n
            lineView.visibility = View.VISIBLE

            val item = mData[position]
            // The id string is shown as row text.
            idTextView.text = item.id
            descTextView.textResource = item.titleID
            iconImgView.visibility = View.GONE
            arrowImgView.visibility = View.VISIBLE

            return itemView
        }
    }

    /**
     * Writes into the captured record when an id element ends; it never creates a new record.
     */
    private class IdElementListener(private val element: HelpListItem) : EndTextElementListener {
        override fun end(s: String) {
            element.id = s
        }
    }

    private class HtmlFileElementListener(private val element: HelpListItem) : EndTextElementListener {
        override fun end(s: String) {
            element.helpFileName = s
        }
    }

    /**
     * Defaults leave a titleID of 0 and empty strings until listeners fill them. Data-class
     * equality drives the removals in loadItems.
     */
    data class HelpListItem(var id: String = "", var titleID: Int = 0, var helpFileName: String = "")
}

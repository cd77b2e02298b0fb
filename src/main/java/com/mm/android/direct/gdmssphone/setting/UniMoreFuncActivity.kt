/*
 * Settings subpage with links to voice-assistant setup guides. The back image finishes the screen,
 * and each of the two rows opens WebViewActivity with a guide URL and a title string resource.
 */
package com.mm.android.direct.gdmssphone.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.more.WebViewActivity
import com.mm.android.mobilecommon.base.BaseActivity

import java.util.Locale

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource

class UniMoreFuncActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_func_layout)
        setUpViews()
    }

    private fun setUpViews() {
        findViewById<TextView>(R.id.title_center).textResource = R.string.me_more_func

        val more = findViewById<ImageView>(R.id.title_left_image)
        more.backgroundResource = R.drawable.title_back_btn_s
        more.onClick { finish() }

        findViewById<LinearLayout>(R.id.alexa).onClick{
            // The URL is chosen from the default locale's language code at click time, so a
            // language change applies without rebuilding the page.
            val lang = Locale.getDefault()
            var url = when (lang.language) {
                "zh" -> "https://help.vendor.example/viewWeb/guide_alexa.html"
                else -> "https://help.vendor.example/viewWeb/guide_alexa.html"
            }
            // The page address and the title resource id go to WebViewActivity as extras under the
            // keys "URL" and "title_center".
            startActivity<WebViewActivity>("URL" to url, "title_center" to R.string.me_more_func_alexa)
        }

        findViewById<LinearLayout>(R.id.google_home).onClick{//谷歌助手
            val lang = Locale.getDefault()
            // This matches the Alexa row: the language is read at click time and picks the URL
            // passed on.
            var url = when (lang.language) {
                "zh" -> "https://help.vendor.example/viewWeb/guide_google.html"
                else -> "https://help.vendor.example/viewWeb/guide_google.html"
            }
            startActivity<WebViewActivity>("URL" to url, "title_center" to R.string.me_more_func_google_home)
        }
    }
}

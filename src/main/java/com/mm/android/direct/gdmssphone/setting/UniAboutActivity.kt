/*
 * Builds the about screen once, at creation: a title, a back button, rows that open local HTML
 * pages or the user experience screen, a version label and a logo. The declaration and user
 * protection rows start WebViewActivity with the page address in the "URL" extra and a title
 * string resource in the "title_center" extra. The device language picks between Chinese and
 * English pages, and the build flavor picks the asset folder and the logo. Visibility of the user
 * experience row depends on OEMMoudle, and the feature introduction row is always hidden.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cloud.nosaas.oem.OEMMoudle
import com.mm.android.direct.gdmssphone.BuildConfig
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.direct.more.UserExperienceActivity
import com.mm.android.direct.more.WebViewActivity
import java.util.Locale
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * **帮助信息页面**
 */
class UniAboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)

        // setupViews must follow setContentView, because every findViewById in it targets views
        // from R.layout.about; before inflation the lookups return null and the non-null receivers
        // would throw.
        setupViews()
    }

    /**
     * 绑定view事件
     */
    private fun setupViews() {
        findViewById<TextView>(R.id.title_center).setText(R.string.help_title_about)
        findViewById<ImageView>(R.id.title_left_image).apply {
            onClick {
                finish()
                // The back-slide animation pair is applied right after finish so that this exit
                // replaces the default transition.
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
            }
            setBackgroundResource(R.drawable.title_btn_back)
        }

        findViewById<RelativeLayout>(R.id.declare).apply {
            onClick {
                // Only the language code is compared, so any Chinese locale such as zh-CN or zh-TW
                // gets the html-zh page; every other language falls back to html-en.
                startActivity<WebViewActivity>(
                        Pair("URL", if (Locale.getDefault().language == "zh") "file:///android_asset/help/html-zh/help_declare.html" else "file:///android_asset/help/html-en/help_declare.html"),
                        Pair("title_center", R.string.help_declare))
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }

        // 【体验产品】
        findViewById<RelativeLayout>(R.id.user_experience).apply {
            // The check runs only once, at creation, so the row stays hidden for custom OEM
            // versions until the screen is rebuilt.
            visibility = if (OEMMoudle.instance().isCustomVersion) View.GONE else View.VISIBLE
            onClick {
                startActivity<UserExperienceActivity>()
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }

        // 【用户保护指引】
        findViewById<RelativeLayout>(R.id.user_protect_guide).apply {
            onClick {
                val basePath: String = if ("EasyViewerLite" == BuildConfig.FLAVOR || "EasyViewerPlus" == BuildConfig.FLAVOR)
                    "file:///android_asset/declare_easyview/" else "file:///android_asset/declare/"
                startActivity<WebViewActivity>(
                        Pair("URL",
                                basePath +
                                        if (Locale.getDefault().language == "zh") "Data_Protection_Guideline_CN.html" else "Data_Protection_Guideline.html"),
                        Pair("title_center", R.string.user_protect_guide))
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }

        // 【版本信息】
        findViewById<TextView>(R.id.version).apply {
            packageManager.getPackageInfo(packageName, 0)
                    .also {
                        val versionName = getString(R.string.help_version_code)
                        // When the dss_config key "openLog" is true, a "V" is inserted between the
                        // label and the version name; a missing key counts as false.
                        text = if (this@UniAboutActivity.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("openLog", false)) {
                            versionName + "V" + it.versionName
                        }else {
                            versionName + it.versionName
                        }
                    }
        }

        // 【日志入口】
        findViewById<ImageView>(R.id.log_enter).apply {
            // Pad, Plus and any unlisted flavor share the plus icon; only Lite and the two
            // EasyViewer flavors get their own icons.
            setBackgroundResource(when (BuildConfig.FLAVOR) {
                "Pad" -> R.drawable.about_icon_base_plus
                "Lite" -> R.drawable.about_icon_base_lite
                "Plus" -> R.drawable.about_icon_base_plus
                "EasyViewerLite" -> R.drawable.about_icon_oversea_lite
                "EasyViewerPlus" -> R.drawable.about_icon_oversea_plus
                else -> R.drawable.about_icon_base_plus
            })
            onClick {
            }
        }

        // 【功能介绍】始终隐藏
        findViewById<RelativeLayout>(R.id.new_fun_introduction).visibility = View.GONE
    }

}

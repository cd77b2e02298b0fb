/*
 * Lists help topics and opens the selected topic as a local HTML page chosen by the device
 * language. initData asks the presenter to load the list, and the presenter delivers it back
 * through showHelpList, which fills the list view's adapter. A tapped row passes its position and
 * the adapter's items to the presenter; openHelpFile then builds the asset URL for a file and a
 * title, and startWebView opens it. The title bar's right image opens a web feedback page instead.
 */
package com.mm.android.direct.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.more.adapter.HelpListAdapter;
import com.mm.android.direct.more.contract.HelpListContract;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.direct.more.presenter.HelpListPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;
import java.util.Locale;

public class HelpListActivity<T extends HelpListContract.Presenter> extends BaseMvpActivity<T>
	implements View.OnClickListener, HelpListContract.View2 {

	/**
	 * Base asset folders, one per supported help language. openHelpFile picks one of them and
	 * appends the topic's file name to it.
	 */
	private String urlEn = "file:///android_asset/help/html-en/";
	private String urlZh = "file:///android_asset/help/html-zh/";
	private String urlSp = "file:///android_asset/help/html-sp/";
	private String urlPl = "file:///android_asset/help/html-pl/";
	private String urlVi = "file:///android_asset/help/html-vi/";
	private String urlHu = "file:///android_asset/help/html-hu/";
	private String urlJa = "file:///android_asset/help/html-ja/";

	private ListView listView;
	protected HelpListAdapter adapter;
	protected HelpListContract.Presenter presenter;

	@Override
	protected void initListener() {
		presenter = new HelpListPresenter<>(this);
	}

	@Override
	protected void initPresenter() {
		setContentView(R.layout.listtree_fragment);
	}

	@Override
	protected void initData() {
		// Both names are compared with the literal "Plus", so neither matches and urlEn and urlZh
		// keep the folders they were declared with.
		if ("EasyViewerLite".equals("Plus")
				|| "EasyViewerPlus".equals("Plus")) {
			urlEn = "file:///android_asset/help_easyview/html-en/";
			urlZh = "file:///android_asset/help_easyview/html-zh/";
		}
		presenter.loadHelpList();
	}

	@Override
	public void showHelpList(List<HelpListItem> helpListItems) {
		// The adapter is created on the first delivery and reused afterwards. Both branches set
		// the items and re-attach the adapter, so a second delivery replaces the list contents.
		if (adapter == null) {
			initAdapter();
			adapter.setItems(helpListItems);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(helpListItems);
			listView.setAdapter(adapter);
		}
	}

	protected void initAdapter() {
		// Protected so that a subclass can supply a different adapter or row layout.
		adapter = new HelpListAdapter(this, R.layout.device_item);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_center)).setText(R.string.fun_help);

		ImageView titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleLeftImage.setBackgroundResource(R.drawable.title_back_btn_s);
		titleLeftImage.setOnClickListener(this);

		ImageView titleRightFeedbackImage = (ImageView) findViewById(R.id.title_right_image);
		titleRightFeedbackImage.setBackgroundResource(R.drawable.common_nav_feedback);
		titleRightFeedbackImage.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setBackgroundResource(R.color.color_common_all_page_bg);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The presenter receives the adapter's current items, so the position is resolved
				// against the list that is on screen.
				HelpListActivity.this.presenter.onItemClick(position, adapter.getItems());

			}
		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_image:
				this.finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
				break;
			case R.id.title_right_image:
				openFeedback();
			default:
				break;
		}
	}

	private void openFeedback(){
		String feedbackUrl = "";
		feedbackUrl = "https://mobile.vendor.example/feedback/feedback.jsp";
		// For a "zh" language, "?lang=cn" is added to the fixed feedback address; every other
		// language uses the address unchanged.
		if (Locale.getDefault().getLanguage().equals("zh")){
			feedbackUrl += "?lang=cn";
		}
		Intent intent = new Intent();
		intent.putExtra("URL", feedbackUrl);
		intent.putExtra("title_center", R.string.fun_feedback);
		intent.setClass(this, CommonWebViewActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void openHelpFile(String fileDir, int titleCenter) {
		// Maps the language code to a folder, and any unlisted code falls back to English. For
		// example, "es" picks urlSp, so a fileDir of "a.html" gives urlSp + "a.html".
		String language = Locale.getDefault().getLanguage();
		String helpUrl = urlEn;
		Class cls = WebViewActivity.class;
		if (language.equals("zh")) {
			helpUrl = this.urlZh;
		} else if (language.equals("es")) {
			helpUrl = this.urlSp;
		} else if (language.equals("pl")) {
			helpUrl = this.urlPl;
		} else if (language.equals("vi")) {
			helpUrl = this.urlVi;
		} else if (language.equals("hu")) {
			helpUrl = this.urlHu;
		} else if (language.equals("ja")) {
			helpUrl = this.urlJa;
		}
		helpUrl += fileDir;
		startWebView(helpUrl, titleCenter, cls);
	}

	/**
	 * Starts the given activity class with the URL and title extras under request code 1, then
	 * plays the slide-in transition.
	 */
	private void startWebView(String url, int title, Class cls){
		Intent intent = new Intent();
		intent.putExtra("URL", url);
		intent.putExtra("title_center", title);
		intent.setClass(this, cls);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}


}

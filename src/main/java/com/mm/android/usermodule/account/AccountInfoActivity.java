/*
 * Shows and edits the signed-in user's account details: avatar, nickname, country, bound phone and
 * email, and one linked third-party account. onCreate reads the user object from saved state or
 * the account provider, and initViews builds every row from it; accountMode picks the phone and
 * WeChat rows when it is 0, and the country and Facebook rows otherwise. Row clicks either open
 * another screen for a result or show a confirm dialog and then call the account provider
 * asynchronously. onActivityResult and those callbacks reload userInfo and rerun initViews, or set
 * result 8002 and finish. Third-party unbinding finishes through EventBus events that carry an
 * auth code.
 */
package com.mm.android.usermodule.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.bundle.AccountChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.bundle.FacebookAuthEvent;
import com.mm.android.mobilecommon.eventbus.event.bundle.UserInfoChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.bundle.WeixinAuthEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.CountryCodes;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.ImageOptions;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.AppResources;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.callback.MessageCallback;
import com.mm.android.usermodule.util.AccountCodeHelper;
import com.mm.android.usermodule.widget.ValidCodeDialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen activity that also handles its own title-bar clicks, so the back button (which = 0)
 * closes it through onCommonTitleClick.
 */
public class AccountInfoActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private RelativeLayout headImgLayout;
    private ImageView headImg;

    private RelativeLayout nicknameLayout;
    private TextView nicknameTv;

    private RelativeLayout countryLayout;
    private TextView countryTv;

    private RelativeLayout bindPhoneLayout;
    private TextView bindPhoneTv;
    private TextView phoneTv;

    private RelativeLayout bindEmailLayout;
    private TextView bindEmailTv;
    private TextView emailTv;

    private RelativeLayout thirdLayout;
    private TextView thirdTypeTv;
    private TextView weixinTv;
    private TextView bindWeixinTv;
    
    /**
     * The user shown on screen; every row reads from it, and it is replaced whenever a result or a
     * server fetch brings newer data.
     */
    private UniUserInfo userInfo;
    /**
     * Set only when a WeChat auth start returns 0, and cleared when an auth event arrives, so a
     * second tap cannot start a parallel auth while one is pending.
     */
    private boolean authInProgress;
	/**
	 * App type from the app provider: 0 selects the phone and WeChat rows, and 1 takes the
	 * Facebook path after an unbind and posts AccountChangeEvent after a change.
	 */
	private int accountMode;
    /**
     * Target of the last camera capture, set just before the camera starts and read by the
     * request-3 result; it is not saved in onSaveInstanceState, so it is null after the activity
     * is recreated.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and may call finish() when no user is found; the layout and
        // title are still set up in that case so the closing screen is not blank.
        loadUserInfo(savedInstanceState);
        setContentView(AppResources.LayoutRes.user_module_activity_user_info_layout);
        registerIntentReceiver();
        // Stops here when there is no user, because every init method below dereferences userInfo.
        if (userInfo == null) {
            return;
        }
        initViews();
    }

    private void registerIntentReceiver() {
        // Sets up the title bar with a back icon, no right icon (0) and the account-info title,
        // and routes its clicks to onCommonTitleClick.
        CommonTitle title = (CommonTitle) findViewById(AppResources.IdRes.title);
        title.initView(AppResources.DrawableRes.user_module_title_back, 0, AppResources.StringRes.user_account_info_account_info);
        title.setOnTitleClickListener(this);
    }

    private void initViews() {
        // Runs first, so the avatar row is filled and clickable before the text rows are set.
        unregisterIntentReceiver();
        initNickName();
        initEmail();
        initThirdParty();
        // Mode 0 shows the phone bind row; any other mode shows the country row. Neither row is
        // hidden again here, so a row made visible by an earlier call stays visible.
        if (accountMode == 0) {
            initPhoneBinding();
        } else {
            initCountry();
        }
    }

    private void unregisterIntentReceiver() {
        // Builds the avatar row: it loads the image asynchronously with the shared display options
        // when the user has an icon, and opens the picker menu on tap.
        headImg = (ImageView) findViewById(AppResources.IdRes.head_img);
        if (userInfo.getUserIcon()!= null) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadIconUrl(), headImg, ImageOptions.getDisplayOptions());
        }

        headImgLayout = (RelativeLayout) findViewById(AppResources.IdRes.head_img_layout);
        headImgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });
    }

    private void initNickName() {
        nicknameTv = (TextView) findViewById(AppResources.IdRes.nickname_tv);
        // The nickname edit screen returns with request code 2, and the new name then arrives
        // through updateNickName.
        nicknameTv.setText(userInfo.getNickName());
        nicknameLayout = (RelativeLayout) findViewById(AppResources.IdRes.nickname_layout);
        nicknameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openNickNameEdit();
            }
        });
    }

    private void openNickNameEdit() {
        Intent intent = new Intent();
        intent.setClass(this, AccountNickNameActivity.class);

        Bundle data = new Bundle();
        // Passes the whole user object under the same key that onSaveInstanceState uses.
        data.putSerializable("USER_INFO", userInfo);
        intent.putExtras(data);

        startActivityForResultWithAnim(intent, 2);
    }

    private void initCountry() {
        countryTv = (TextView) findViewById(AppResources.IdRes.country_tv);
        // A country code with no known name leaves the text view with its layout default instead
        // of blanking it.
        String countryName = CountryCodes.getCountryName(userInfo.getCountry());
        if (countryName != null) {
        	countryTv.setText(countryName);
        }

        countryLayout = (RelativeLayout) findViewById(AppResources.IdRes.country_layout);
        countryLayout.setVisibility(View.VISIBLE);
        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Opens country selection with request code 2004; that result reloads the user and
            	// refreshes only this row.
            	ProviderLocator.getAppProvider().startCountrySelect(AccountInfoActivity.this, 2004, false);
            }
        });
    }

    private void initPhoneBinding() {
        bindPhoneLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_bindphone);
        bindPhoneLayout.setVisibility(View.VISIBLE);
        phoneTv = (TextView) findViewById(AppResources.IdRes.tv_phone);
        bindPhoneTv = (TextView) findViewById(AppResources.IdRes.tv_bindphone);

        // Picks one of three row states from the phone and email values; any other mode leaves the
        // row visible with its layout text and no click handler.
        int mode = AccountCodeHelper.getPhoneMode(userInfo.getPhone(), userInfo.getEmail());
        if (mode == 2) {
            showPhoneBindState();
        } else if (mode == 5) {
            showPhoneChangeState();
        } else if (mode == 3) {
        	showPhoneBindStateAlt();
        }
    }

    private void showPhoneBindState() {
        bindPhoneTv.setText(AppResources.StringRes.user_account_info_bind);
        bindPhoneTv.setSelected(false);
        phoneTv.setVisibility(View.GONE);
        bindPhoneTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Phone flows pass 0 as the first argument to makeRequestCode where email flows
                // pass 1073741824; requestChange later reads that back through getAccountType to
                // choose the phone or email dialog key.
                int requestForChange = AccountCodeHelper.makeRequestCode(0, 2);
                // Passes 1, the value that onActivityResult handles by reloading the user and
                // rebuilding the views.
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestForChange, 1);
            }
        });
    }

    private void showPhoneChangeState() {
        bindPhoneTv.setText(AppResources.StringRes.user_account_info_change);
        bindPhoneTv.setSelected(true);
        // The phone number is displayed through StringUtils2.formatPhone, and the button is
        // selected to show the change style.
        phoneTv.setVisibility(View.VISIBLE);
        phoneTv.setText(StringUtils2.formatPhone(userInfo.getPhone()));
        bindPhoneTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int requestForChange = AccountCodeHelper.makeRequestCode(0, 6);
                // Does not open the change screen directly; a confirm dialog comes first, then a
                // verification code is sent to the current phone.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.ChangeAccount);
                confirmChange(info, requestForChange);
            }
        });
    }
    
    private void showPhoneBindStateAlt() {
    	bindPhoneTv.setText(AppResources.StringRes.user_account_info_bind);
        bindPhoneTv.setSelected(false);
        phoneTv.setVisibility(View.GONE);
        bindPhoneTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int requestForChange = AccountCodeHelper.makeRequestCode(0, 3);
                // Same bind entry as the mode-2 state but with a different request step (3) and a
                // final argument of 6, whose result posts UserInfoChangeEvent before reloading.
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestForChange, 6);
            }
        });
    }

	private void initEmail() {
		// The email row is skipped only in mode 0 when the user has no email; in every other mode
		// it is shown even when the email is empty.
		if (!(accountMode == 0 && TextUtils.isEmpty(userInfo.getEmail()))) {
			bindEmailLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_bind_email);
			bindEmailLayout.setVisibility(View.VISIBLE);
			emailTv = (TextView) findViewById(AppResources.IdRes.tv_email);
			bindEmailTv = (TextView) findViewById(AppResources.IdRes.tv_bind_email);

			// Unlike the phone row, the email mode also depends on accountMode, and it adds a
			// fourth state (4) for unbinding.
			int mode = AccountCodeHelper.getEmailMode(userInfo.getEmail(), userInfo.getPhone(), accountMode);
			if (mode == 2) {
				showEmailBindState();
			} else if (mode == 5) {
				showEmailChangeState();
			} else if (mode == 4) {
				showEmailUnbindState();
			} else if (mode == 3) {
				showEmailBindStateAlt();
			}
		}
	}
    

    private void showEmailBindState() {
        bindEmailTv.setText(AppResources.StringRes.user_account_info_bind);
        bindEmailTv.setSelected(false);
        emailTv.setVisibility(View.GONE);
        bindEmailTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int requestForChange = AccountCodeHelper.makeRequestCode(1073741824, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestForChange, 1);
            }
        });
    }

    private void showEmailChangeState() {
        bindEmailTv.setText(AppResources.StringRes.user_account_info_change);
        bindEmailTv.setSelected(true);
        emailTv.setVisibility(View.VISIBLE);
        emailTv.setText(StringUtils2.formatEmail(userInfo.getEmail()));
        bindEmailTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// isFastClick drops repeated taps so that a double tap cannot stack two confirm
				// dialogs and send two verification codes.
				if (!DensityUtils.isFastClick()) {
					int requestForChange = AccountCodeHelper.makeRequestCode(1073741824, 6);
					UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(),UniAccountUniversalInfo.Usage.ChangeAccount);
					confirmChange(info, requestForChange);
				}
            }
        });
    }

    private void showEmailUnbindState() {
        bindEmailTv.setText(AppResources.StringRes.user_account_info_unbind);
        bindEmailTv.setSelected(true);
        emailTv.setVisibility(View.VISIBLE);
        emailTv.setText(StringUtils2.formatEmail(userInfo.getEmail()));
        bindEmailTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!DensityUtils.isFastClick()) {
					int requestForChange = AccountCodeHelper.makeRequestCode(1073741824, 4);
					// The same email info builder as the change path, but with the UnBindAccount
					// usage, and it goes through the unbind confirm dialog.
					UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(),UniAccountUniversalInfo.Usage.UnBindAccount);
					confirmUnbind(info, requestForChange);
				}
			}
		});
    }
    
    private void showEmailBindStateAlt() {
        bindEmailTv.setText(AppResources.StringRes.user_account_info_bind);
        bindEmailTv.setSelected(false);
        emailTv.setVisibility(View.GONE);
        bindEmailTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also used by promptBindEmail, so the Facebook unbind guard and this row start
                // the same bind flow.
                int requestForChange = AccountCodeHelper.makeRequestCode(1073741824, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestForChange, 6);
            }
        });
    }

    private void initThirdParty() {
        // The same row and text views serve WeChat and Facebook; only thirdTypeTv's label tells
        // them apart.
        thirdLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_bind_third);
        thirdTypeTv = (TextView) findViewById(AppResources.IdRes.tv_third_type);
        weixinTv = (TextView) findViewById(AppResources.IdRes.tv_weixin);
        bindWeixinTv = (TextView) findViewById(AppResources.IdRes.tv_bind_weixin);

		if (accountMode == 0) {
			showWeixinState();
		} else {
			showFacebookState();
		}
    }

    private void showWeixinState() {
        String weixinName = userInfo.getWeixinName();
        // With no linked name the whole row is hidden, so the only action offered for a linked
        // account is unbinding.
        if (TextUtils.isEmpty(weixinName)) {
            thirdLayout.setVisibility(View.GONE);
        } else {
            thirdLayout.setVisibility(View.VISIBLE);
            bindWeixinTv.setText(AppResources.StringRes.user_account_info_unbind);
            bindWeixinTv.setSelected(true);
            weixinTv.setVisibility(View.VISIBLE);
            weixinTv.setText(weixinName);
            thirdTypeTv.setText(AppResources.StringRes.user_account_info_wechat);
            bindWeixinTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming starts a fresh WeChat auth, and its code later arrives in
                    // acceptWeiXinAuthCode to run the unbind.
                    confirmUnbindWeixin();
                }
            });
        }
    }
    
    private void showFacebookState() {
		String facebookName = userInfo.getFacebookName();
		if (TextUtils.isEmpty(facebookName)) {
			thirdLayout.setVisibility(View.GONE);
		} else {
			thirdLayout.setVisibility(View.VISIBLE);
			bindWeixinTv.setText(AppResources.StringRes.user_account_info_unbind);
			bindWeixinTv.setSelected(true);
			weixinTv.setVisibility(View.VISIBLE);
			weixinTv.setText(facebookName);
			thirdTypeTv.setText(AppResources.StringRes.user_account_info_facebook);
			bindWeixinTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Blocks the Facebook unbind while the user has any cached devices and no
					// email, and prompts to bind an email first; with no devices, or with an
					// email, it goes straight to the confirm dialog.
					if (ProviderLocator.getDeviceCacheProvider().getAllDevices(true, true).size() != 0
							&& TextUtils.isEmpty(userInfo.getEmail())) {
						promptBindEmail();
					} else {
						confirmUnbindFacebook();
					}
				}
			});
		}
	}

    private void loadUserInfo(Bundle savedInstanceState) {
        // A fresh start reads the provider's current user; a restart reuses the serialized copy so
        // that unsaved edits such as a new nickname survive.
        userInfo = (savedInstanceState == null) ? getCurrentUser() : (UniUserInfo) savedInstanceState.getSerializable("USER_INFO");
        // Read on every create, so accountMode always matches the running app type even after a
        // restore.
        accountMode = ProviderLocator.getAppProvider().getAppType();
        if (userInfo == null) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores userInfo under the key loadUserInfo reads back; photoUri and authInProgress are
        // not stored.
        outState.putSerializable("USER_INFO", userInfo);
    }

    @Override
    public void onCommonTitleClick(int which) {
        switch (which) {
        case 0:
            finish();
            break;
        default:
            break;
        }
    }

    private void confirmChange(final UniAccountUniversalInfo info, final int requestForChange) {
        // The account type of the info object chooses between the phone and email confirm titles;
        // every non-phone type gets the email title.
        int tip =  (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) ? AppResources.StringRes.user_account_info_do_you_confirm_to_change_phone_number
                : AppResources.StringRes.user_account_info_do_you_confirm_to_change_email_address;
        new LCAlertDialog.Builder(context).setTitle(tip)
                .setCancelButton(AppResources.StringRes.common_button_cancel, null)
                .setConfirmButton(AppResources.StringRes.user_account_info_change, new LCAlertDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(LCAlertDialog dialog, int button, boolean checkValue) {
                        // Only the confirm button acts; cancel passes a null listener and just
                        // closes the dialog.
                        requestChange(info, requestForChange);
                    }
                }).create().show(getSupportFragmentManager(), null);
    }
    
    private void confirmUnbind(final UniAccountUniversalInfo info, final int requestForChange) {
        int tip =  (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) ? AppResources.StringRes.user_account_info_do_you_confirm_to_unbind_phone_number
                : AppResources.StringRes.user_account_info_do_you_confirm_to_unbind_email_adress;
        new LCAlertDialog.Builder(context).setTitle(tip)
                .setCancelButton(AppResources.StringRes.common_button_cancel, null)
                .setConfirmButton(AppResources.StringRes.user_account_info_unbind, new LCAlertDialog.OnButtonClickListener() {

					@Override
					public void onClick(LCAlertDialog dialog, int button, boolean checkValue) {
						// Unbind uses the same requestChange path as change; the Usage set on the
						// info object is what tells the two apart.
						requestChange(info, requestForChange);
					}
				}).create().show(getSupportFragmentManager(), null);
	}
    
    private void confirmUnbindWeixin() {
    	new LCAlertDialog.Builder(context).setTitle(AppResources.StringRes.user_account_info_do_you_confirm_to_unbind_wechat)
                .setCancelButton(AppResources.StringRes.common_button_cancel, null)
                .setConfirmButton(AppResources.StringRes.user_account_info_unbind, new LCAlertDialog.OnButtonClickListener() {

					@Override
					public void onClick(LCAlertDialog dialog, int button, boolean checkValue) {
						// Confirming here begins an auth round trip instead of calling the server
						// directly.
						startWeixinAuth();
					}
				}).create().show(getSupportFragmentManager(), null);
    }

    private void confirmUnbindFacebook() {
		new LCAlertDialog.Builder(context)
				.setTitle(AppResources.StringRes.user_account_info_do_you_confirm_to_unbind_facebook)
				.setCancelButton(AppResources.StringRes.common_button_cancel, null)
				.setConfirmButton(AppResources.StringRes.user_account_info_unbind, new LCAlertDialog.OnButtonClickListener() {
					@Override
					public void onClick(LCAlertDialog dialog, int button, boolean checkValue) {
						// Starts the third-party flow tagged "facebook_unbind"; its outcome comes
						// back as a FacebookAuthEvent.
						startFacebookUnbind();
					}
				}).create().show(getSupportFragmentManager(), null);
	}

    private void promptBindEmail() {
    	new LCAlertDialog.Builder(context).setTitle(AppResources.StringRes.user_account_info_please_bind_email_for_normal_use)
        .setCancelButton(AppResources.StringRes.common_button_cancel, null)
        .setConfirmButton(AppResources.StringRes.user_account_info_unbind, new LCAlertDialog.OnButtonClickListener() {

			@Override
			public void onClick(LCAlertDialog dialog, int button, boolean checkValue) {
                // Uses the same request code and final argument as showEmailBindStateAlt, so the
                // bind result takes the request-6 reload path.
                int requestForChange = AccountCodeHelper.makeRequestCode(1073741824, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, requestForChange, 6);
			}
		}).create().show(getSupportFragmentManager(), null);
    }
    
    private void requestChange(final UniAccountUniversalInfo info, final int requestForChange) {
        // The progress dialog stays up until the callback runs, and the callback hides it only
        // while the activity is not finishing.
        showProgressRes(AppResources.LayoutRes.user_module_common_progressdialog_layout);
        ProviderLocator.getAccountProvider().sendValidCode(info, new MessageCallback() {

            @Override
            public void handleMessage(Message msg) {
                // Skips all UI work when the activity is closing, because the send is asynchronous
                // and may finish after the user has left.
                if (!isFinishing()) {
                    hideProgressRes();
                    if (msg.what == 1) {
                        // On success the change screen gets the info and request code along with
                        // 7, the value whose result sets 8002 and closes this screen.
                        UserChangeActivity.startWithAccountInfo(AccountInfoActivity.this, requestForChange, info, 7);
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        // Error 2026 opens the valid-code dialog instead of a toast;
                        // getAccountType on the request code gives 0 for phone flows, which
                        // selects the phone key.
                        if (e.errorCode == 2026) {
                            ValidCodeDialogHelper.show(AccountInfoActivity.this, (AccountCodeHelper.getAccountType(requestForChange) == 0) ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            showCenterToast(ErrorMessages.getErrorMessage(e, AccountInfoActivity.this));
                        }
                    }
                }
            }
        });
    }

    private void showAvatarPicker() {
        // Builds three menu entries (camera, album, cancel), styled alike except that cancel has a
        // top margin to separate it.
        ArrayList<CommonMenu4Lc> items = new ArrayList<CommonMenu4Lc>();
        CommonMenu4Lc item1 = new CommonMenu4Lc();
        item1.setStringId(AppResources.StringRes.user_account_info_take_picture);
        item1.setColorId(AppResources.ColorRes.color_common_body_pop_text_bg);
        item1.setDrawId(AppResources.DrawableRes.user_module_greyline_btn);
        item1.setTextSize(getResources().getDimensionPixelSize(AppResources.DimenRes.user_module_text_size_large));
        items.add(item1);

        CommonMenu4Lc item2 = new CommonMenu4Lc();
        item2.setStringId(AppResources.StringRes.user_account_info_select_from_album);
        item2.setColorId(AppResources.ColorRes.color_common_body_pop_text_bg);
        item2.setDrawId(AppResources.DrawableRes.user_module_greyline_btn);
        item2.setTextSize(getResources().getDimensionPixelSize(AppResources.DimenRes.user_module_text_size_large));
        items.add(item2);
        
        CommonMenu4Lc item3 = new CommonMenu4Lc();
        item3.setStringId(AppResources.StringRes.common_button_cancel);
        item3.setColorId(AppResources.ColorRes.color_common_body_pop_text_bg);
        item3.setTextSize(getResources().getDimensionPixelSize(AppResources.DimenRes.user_module_text_size_large));
        item3.setMargins(0, getResources().getDimensionPixelSize(AppResources.DimenRes.user_module_dp_10), 0, 0);
        item3.setDrawId(AppResources.DrawableRes.user_module_greyline_btn);
        items.add(item3);
        
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                // Entries are told apart by their string resource id, so cancel, which matches
                // neither branch, just closes the menu.
                int itemId = item.getStringId();
                 if (itemId == AppResources.StringRes.user_account_info_take_picture) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The URI is stored before launch because the camera returns no data for
                    // EXTRA_OUTPUT captures; the request-3 result reads it back from this field.
                    photoUri = Uri.fromFile(getTempImageFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    try {
                        // A device with no camera app throws here, and it gets a toast instead of
                        // a crash.
                        startActivityForResult(intent, 3);
                    } catch (ActivityNotFoundException e) {
                        showCenterToastRes(AppResources.StringRes.user_account_info_not_found_picture_applicaiton_tip);
                    }
                } else if (itemId == AppResources.StringRes.user_account_info_select_from_album) {
                    // The album pick returns the chosen image's URI in the result intent, which
                    // the request-4 branch reads.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 4);
                }
            }
        });
        
        Bundle data = new Bundle();
        // BottomMenuDialog reads its entries from arguments under this key instead of a setter.
        data.putParcelableArrayList("BUTTON_KEY_LIST", items);
        menuDialog.setArguments(data);
        menuDialog.setCancelOnTouchOutside(true);
        
        menuDialog.show(getSupportFragmentManager().beginTransaction(), menuDialog.getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result is handled here; unknown codes go to the account custom provider so that
        // its own flows get their results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                // Takes the provider's cached user first so the screen updates at once, then
                // refreshUserInfo fetches from the server and redraws again.
                userInfo = ProviderLocator.getAccountProvider().getUserInfo();
                initViews();
                refreshUserInfo();
                break;
            case 2:
                // A missing extra yields null, which updateNickName turns into an empty name.
                updateNickName(data.getStringExtra("USER_MODULE_NICK_NAME"));
                break;
            case 3:
                if (photoUri != null) {
                    handlePhotoUri(photoUri);
                }
                break;
            case 4:
                Uri imageUri = data.getData();
                handlePhotoUri(imageUri);
                break;
            case 5:
                break;
            case 6:
                // Announces the change to other screens before reloading locally.
                EventBus.getDefault().post(new UserInfoChangeEvent(""));
                userInfo = ProviderLocator.getAccountProvider().getUserInfo();
                initViews();
                refreshUserInfo();
                break;
            case 7:
                // Result 8002 tells the caller that the account changed; mode 1 also broadcasts
                // AccountChangeEvent before this screen closes.
                setResult(8002);
                if (1==accountMode) {
                    EventBus.getDefault().post(new AccountChangeEvent(""));
                }
                finish();
                break;
            case 2004:
                // Only the country row is rebuilt, since a country change touches nothing else on
                // screen.
                userInfo = getCurrentUser();
                initCountry();
                break;
            default:
                ProviderLocator.getAccountCustomProvider().onCallback(requestCode, resultCode, data);
                break;
            }
        } else if (((requestCode == 3) || (requestCode == 4)) && (resultCode == 0)) {
            // A cancelled camera or album pick reopens the picker menu
            showAvatarPicker();
        } else {
            // Non-OK results for any other request code are also forwarded, so external flows see
            // cancellations too.
            ProviderLocator.getAccountCustomProvider().onCallback(requestCode, resultCode, data);
        }
    }

    private void updateNickName(String nickName) {
        // Null is stored as an empty string so that the user object never holds a null nickname
        // after an edit.
        if (nickName != null) {
            userInfo.setNickName(nickName);
        } else {
            userInfo.setNickName("");
        }
        nicknameTv.setText(userInfo.getNickName());
    }

    private void handlePhotoUri(Uri uri) {
        // The picked image is not processed further
    }

    private File getTempImageFile() {
        // The fixed file name means each capture overwrites the previous temp image in the
        // provider's media save path.
        String filePath = ProviderLocator.getAccountCustomProvider().getMediaSavePath() + "/" + "temp_image_capture1.jpg";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                // The file is returned even if it could not be created
            }
        }
        return file;
    }

    private void startWeixinAuth() {
        // Ignores taps while an auth is already pending.
        if (!authInProgress) {
            int result = ProviderLocator.getAccountCustomProvider().startThirdAuthor(this, "");
            // Only 0 marks an auth as pending; 22003 and 22002 show the low-version and
            // not-installed tips, and any other code is dropped silently.
            if (result == 0) {
                authInProgress = true;
            } else if (result == 22003) {
                showCenterToastRes(AppResources.StringRes.user_third_login_weixin_low_version);
            } else if (result == 22002) {
                showCenterToastRes(AppResources.StringRes.user_third_login_weixin_not_installed);
            }
        }
    }
    private void startFacebookUnbind(){
    	 // The return value is not checked here, unlike the WeChat start.
    	 ProviderLocator.getAccountCustomProvider().startThirdAuthor(this, "facebook_unbind");
    }
    /**
     * Runs on the main thread because it updates the progress UI; the pending flag is cleared even
     * when the code is empty, so the user can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(WeixinAuthEvent event) {
        authInProgress = false;
        String code = event.getCode();
        if (!TextUtils.isEmpty(code)) {
            bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Weixin, code);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthEvent event) {
    	// Handles results of the unbind flow tagged by startFacebookUnbind; a non-empty code goes
    	// to bindThirdAccount with the Facebook type.
    	if(event.getAction()!="facebook_login"){
    		authInProgress = false;
            String code = event.getCode();
            if (!TextUtils.isEmpty(code)) {
                bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Facebook, code);
            }
    	}
        
    }

	private void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String code) {
		showProgressRes(AppResources.LayoutRes.user_module_common_progressdialog_layout);
		// Despite its name, this method asks the provider to unbind the third-party account, using
		// the fresh auth code as proof.
		ProviderLocator.getAccountProvider().unbindThirdAccount(type, code, new MessageCallback() {

					@Override
					public void handleMessage(Message msg) {
						if (!isFinishing()) {
							hideProgressRes();
							if (msg.what == 1) {
								showCenterToastRes(AppResources.StringRes.user_account_info_unbind_account_success);
								// In mode 1 the third-party cache is cleared and the user is sent
								// to login, since unbinding there affects the login itself; other
								// modes return 8002 to the caller.
								if (accountMode == 1) {//FACEBOOK
									ProviderLocator.getAccountCustomProvider().clearThirdAccountCache(1);
									ProviderLocator.getAppProvider().goToLogin(AccountInfoActivity.this, null);
								} else {
									setResult(8002);
									finish();
								}
							} else {
								// Failure messages carry a BusinessException, which ErrorMessages
								// turns into a localized toast.
								BusinessException e = (BusinessException) msg.obj;
								showCenterToast(ErrorMessages.getErrorMessage(e, AccountInfoActivity.this));
							}
						}
					}
				});
	}

    private UniUserInfo getCurrentUser() {
        // Reads the provider's cached user; onCreate, the country result and the request-1 and
        // request-6 results all go through this or the same call.
        return ProviderLocator.getAccountProvider().getUserInfo();
    }

    private void refreshUserInfo() {
        showProgressRes(AppResources.LayoutRes.user_module_common_progressdialog_layout);
        // Runs after a local reload so the server's copy replaces the cached one; if a success
        // message carries no UniUserInfo, the views built from the cached user are left as they
        // are.
        ProviderLocator.getAccountProvider().fetchUserInfo(new MessageCallback() {

            @Override
            public void handleMessage(Message msg) {
                if (!isFinishing()) {
                    hideProgressRes();
                    if (msg.what == 1) {
                        if ((msg.obj instanceof UniUserInfo)) {
                            userInfo = (UniUserInfo) msg.obj;
                            // Rebuilding resets every row's text and click handler from the
                            // fetched user, replacing the listeners set by the earlier initViews
                            // call.
                            AccountInfoActivity.this.initViews();
                        }
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        showCenterToast(ErrorMessages.getErrorMessage(e, AccountInfoActivity.this));
                    }
                }
            }
        });
    }
}

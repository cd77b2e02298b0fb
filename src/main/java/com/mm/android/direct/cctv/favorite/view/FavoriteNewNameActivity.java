/*
 * Lets the user name a favorite group and save the channels chosen on the previous screen. The
 * save button takes one of two paths. When the "type" extra is 5, saving is handed to the
 * presenter with the "channel_id" extra, and the presenter's onSaved callbacks close the screen.
 * Otherwise the group is written directly through GroupDao: the name is checked, a row is
 * inserted, and the leaf elements from the "datas" extra are merged into its channel map. While
 * the user types, a text watcher strips disallowed punctuation from the name field.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.contract.FavoriteNewNameContract;
import com.mm.android.direct.gdmssphone.presenter.DialogPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoriteNewNameActivity<T extends FavoriteNewNameContract.Presenter> extends BaseMvpActivity implements FavoriteNewNameContract.View2 {
    private ClearPasswordEditText nameEdit;
    private List<ListElement> elements;
    private int type;
    protected FavoriteNewNameContract.Presenter namePresenter;

    @Override
    protected void initData() {
        // Only the direct-save path reads this list. That path calls elements.size(), so it needs
        // the "datas" extra to be present.
        elements = (List<ListElement>) getIntent().getSerializableExtra("datas");
        // A missing extra gives 0. Only the value 5 selects the presenter path in the save
        // handler.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initPresenter() {
        setContentView(R.layout.fav_name);
    }

    @Override
    protected void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.title_left_image);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoriteNewNameActivity.this.finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(getResources().getString(R.string.fav_name));
        ImageView rightButton = (ImageView) findViewById(R.id.title_right_image);
        rightButton.setBackgroundResource(R.drawable.title_save_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                // Type 5 skips the length check here because saveGroup does its own empty check
                // with the same toast.
                if (type == 5) {
                    saveGroup(name);
                } else if (name.length() > 0) {
                    GroupDao dao = GroupDao.getInstance();
                    // A name that is already taken shows the "name exists" toast and leaves the
                    // screen open so the user can edit it.
                    if (dao.isNameAvailable(name)) {
                        GroupInfo group = new GroupInfo();
                        group.setName(name);
                        int gid = dao.insertAndGetId(group);
                        // The new group is loaded back by the id that insertAndGetId returned, so
                        // its channel map can be filled before merging.
                        GroupInfo pfi = GroupDao.getInstance().getGroupById(gid, FavoriteNewNameActivity.this, ProviderLocator.getAccountCustomProvider().getUsername(3));
                        int count = elements.size();
                        for (int i = 0; i < count; i++) {
                            ListElement element = elements.get(i);
                            // Only elements without children are stored as channels. For example,
                            // an element with id 7, name "Cam1" and parent name "NVR" is stored as
                            // 7 -> "Cam1-NVR".
                            if (!element.isMhasChild()) {
                                pfi.getChannelMap().put(element.getId(), element.getName() + "-" + element.getParentName());
                            }
                        }
                        dao.mergeChannelMap(pfi);
                        // RESULT_OK lets FavoriteNewTreeActivity, which started this screen with
                        // request 110, finish as well.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToastResWithDuration(R.string.common_name_exist, 0);
                    }
                } else {
                    showToastResWithDuration(R.string.common_name_input, 0);
                }
            }
        });
        nameEdit = (ClearPasswordEditText) findViewById(R.id.name_text);
        nameEdit.setNeedEye(false);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = nameEdit.getText().toString();
                // Removing single characters cannot create a new match, so stripping twice gives
                // the same string as stripping once. Because of this, the setText below re-enters
                // this watcher only once, and that second pass makes no change.
                String result = stripIllegalChars(name);
                if (!name.equals(result)) {
                    nameEdit.setText(result);
                    Toast.makeText(FavoriteNewNameActivity.this,  R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    // Keeps the cursor at the end after the rewrite, which would otherwise move it
                    // to the start.
                    nameEdit.setSelection(nameEdit.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A preset name runs through the watcher too, so disallowed characters in it are stripped
        // as it is shown.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    protected void initListener() {
        // namePresenter is created here, so saveGroup must not run before initListener.
        namePresenter = new DialogPresenter<>(this);
    }

    private void saveGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            showToastResWithDuration(R.string.common_name_input, 0);
        } else {
            // This local reads "channel_id" (default -1) and hides the type field, which has
            // already been checked to be 5.
            int type = getIntent().getIntExtra("channel_id", -1);
            namePresenter.saveChannels(name, type);
            hideKeyboard();
            Intent intent = new Intent();
            intent.putExtra("groupName", name);
            // The result intent carries the entered name under "groupName". The onSaved(Intent)
            // callback can then pass it back to the caller.
            namePresenter.notifyGroupSaved(intent);
        }
    }

    // Removes ASCII and full-width punctuation that is not allowed in a name
    private String stripIllegalChars(String str) {
        Pattern p = Pattern.compile("[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(str);
        // Every match is removed, and all other characters keep their order.
        return m.replaceAll("");
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaved(Intent intent) {
        // A null intent leaves the screen open and sets no result.
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

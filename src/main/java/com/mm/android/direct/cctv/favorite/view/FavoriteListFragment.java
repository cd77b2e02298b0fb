/*
 * Keeps the groups from the presenter in a list whose order matches the adapter's rows, so a
 * tapped position picks its group directly. Any successful result from the picker or editor, and
 * every rename or delete, reloads the whole list through the presenter, which calls back
 * setGroups. Deleting and renaming write straight to GroupDao rather than going through the
 * presenter.
 */
package com.mm.android.direct.cctv.favorite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.cctv.favorite.contract.favoritelist.FavoriteListPresenterContract;
import com.mm.android.direct.cctv.favorite.contract.favoritelist.FavoriteListView;
import com.mm.android.direct.cctv.favorite.presenter.FavoriteListPresenter;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite groups. A tap opens the group in preview; + starts a new group (channel picker,
 * then its name); a long tap offers changing its channels, renaming and deleting it.
 */
public class FavoriteListFragment<T extends FavoriteListPresenterContract> extends BaseMvpFragment<T>
        implements FavoriteListView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Request codes for the new-group and edit-channels screens; onActivityResult does not tell
     * them apart, so either one reloads on success.
     */
    private static final int REQ_NEW = 120;
    private static final int REQ_EDIT = 121;

    /**
     * Same order as the adapter's names: row n shows groups.get(n).getName(), so both are refilled
     * together, as setGroups does.
     */
    private final List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_list, container, false);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new FavoriteListPresenter<>(this);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fav_title);
        view.findViewById(R.id.title_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for a new group; its result comes back under REQ_NEW.
                startActivityForResult(new Intent(getActivity(), FavoriteNewTreeActivity.class), REQ_NEW);
            }
        });
        emptyView = (TextView) view.findViewById(R.id.fav_empty);
        // Starts empty; setGroups fills it with the group names once the presenter has loaded
        // them.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) view.findViewById(R.id.fav_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadGroups();
    }

    @Override
    public void setGroups(List<GroupInfo> list) {
        groups.clear();
        groups.addAll(list);
        adapter.clear();
        for (GroupInfo group : groups) {
            adapter.add(group.getName());
        }
        // The empty hint shows only when no group is stored, for example after the last one is
        // deleted.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK and while isActive holds; a cancelled picker or editor leaves
        // the list as it is.
        if (resultCode == Activity.RESULT_OK && isActive()) {
            presenter.loadGroups();
        }
    }

    /** Opens the group in live preview: the preview plays the channels given as "gIds". */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("fav_group_name", groups.get(position).getName());
        // The channel ids are the keys of the group's channel map, in the order of that map's key
        // set.
        bundle.putIntegerArrayList("gIds", new ArrayList<Integer>(groups.get(position).getChannelMap().keySet()));
        MainNativationHelper.postFunctionWithBundle(MainNativationHelper.FunctionMode.preivew, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so that the dialog's listener, which runs later, can use it.
        final GroupInfo group = groups.get(position);
        String[] actions = {getString(R.string.fav_edit_channels), getString(R.string.fav_rename), getString(R.string.fav_delete)};
        new AlertDialog.Builder(getActivity()).setTitle(group.getName())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index follows the actions array: 0 edits channels, 1 renames,
                        // and anything else (2) deletes with no further confirmation.
                        if (which == 0) {
                            // The editor gets the group's name and id as extras and answers
                            // through REQ_EDIT.
                            Intent intent = new Intent(getActivity(), FavoriteTreeActivity.class);
                            intent.putExtra("groupName", group.getName());
                            intent.putExtra("groupId", group.getId());
                            startActivityForResult(intent, REQ_EDIT);
                        } else if (which == 1) {
                            rename(group);
                        } else {
                            GroupDao.getInstance().deleteById(group.getId());
                            // Reloads at once so the deleted group's row disappears.
                            presenter.loadGroups();
                        }
                    }
                }).show();
        return true;
    }

    private void rename(final GroupInfo group) {
        final EditText edit = new EditText(getActivity());
        edit.setText(group.getName());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.fav_rename).setView(edit)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so "  Hall  " is saved as "Hall" and a name made only of
                        // spaces counts as empty.
                        String name = edit.getText().toString().trim();
                        // An empty name is refused first; an unchanged name skips isNameAvailable,
                        // and a changed one is saved only if GroupDao reports it available.
                        if (name.length() == 0) {
                            showToastRes(R.string.common_name_input);
                        } else if (!name.equals(group.getName()) && !GroupDao.getInstance().isNameAvailable(name)) {
                            showToastRes(R.string.common_name_exist);
                        } else {
                            group.setName(name);
                            GroupDao.getInstance().updateName(group);
                            presenter.loadGroups();
                        }
                    }
                }).show();
    }
}

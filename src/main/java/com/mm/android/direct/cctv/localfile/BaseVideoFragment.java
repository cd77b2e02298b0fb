/*
 * Builds its layout in code: a bottom manage menu, a three-column grid above it and an empty hint
 * in the grid's place. Each onResume relists the folder, sorts it newest first and prunes the
 * selection, so files and selectedFiles follow what is on disk. Taps either open a file or, in
 * manage mode, toggle it in selectedFiles; every selection change goes through onSelectionChanged,
 * which updates the subclass's select-all state and buttons and redraws the cells. Delete, send
 * and export act on selectedFiles, and a delete relists the folder afterwards.
 */
package com.mm.android.direct.cctv.localfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the recordings that preview and playback saved under snapshot/[sub folder]video/ on
 * external storage, each shown with the cover picture saved beside it. Tapping a file opens it;
 * in manage mode taps select files, which can be sent, exported or deleted. Subclasses bind the
 * title buttons and the manage menu.
 */
public abstract class BaseVideoFragment extends Fragment {
    /**
     * The root built in onCreateView; null before it runs.
     */
    protected View rootView;
    /**
     * Listed files in display order, newest first; grid positions index into it directly.
     */
    protected final List<File> files = new ArrayList<File>();
    /**
     * A set, so toggling a file twice cannot add it twice; membership relies on File equality,
     * which compares paths.
     */
    protected final Set<File> selectedFiles = new HashSet<File>();
    protected boolean isManaging;

    private GridView gridView;
    private TextView emptyView;
    private View manageMenu;
    private FileAdapter adapter;

    /** The menu shown at the bottom in manage mode. */
    protected abstract View createManageMenu();

    protected abstract void updateTitleBar(boolean isSelecting);

    /** Shows whether every file is selected. */
    protected abstract void setSelectedState(boolean state);

    protected abstract void setManageButtonsEnabled(boolean state);

    /** The folder under snapshot/ that this grid reads, "" or ending in '/'. */
    protected abstract String getSubFolder();

    /** The folder listed. */
    protected String getFolder() {
        // With a sub folder of "front/" this reads <storage>/snapshot/front/video/.
        return StorageUtils.getExternalStoragePath() + "/snapshot/" + getSubFolder() + "video/";
    }

    /** Whether a file of the folder belongs in the grid. */
    protected boolean isListed(File file) {
        // Lower-cased so "CLIP.MP4" is listed as well as "clip.mp4"; folders are skipped even when
        // their names match.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".dav") || name.endsWith(".mp4"));
    }

    /** The picture shown for a file: a recording's cover has its name with ".jpg". */
    protected File getThumbnail(File file) {
        String name = file.getName();
        // Only the last extension is dropped: "a.b.dav" gives "a.b.jpg", and a name without a dot,
        // "rec", gives "rec.jpg".
        int dot = name.lastIndexOf('.');
        return new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + ".jpg");
    }

    /** Opens a file: a recording is played by the main screen's file player. */
    protected void openFile(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("string_param", files.get(position).getAbsolutePath());
        MainNativationHelper.postFunctionWithBundle(MainNativationHelper.FunctionMode.file_play, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        root.setId(R.id.video_grid_root);

        // The menu is added first and given a generated id so that the grid's ABOVE rule can refer
        // to it.
        manageMenu = createManageMenu();
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        manageMenu.setId(View.generateViewId());
        // Hidden until toggleManageMode switches manage mode on.
        manageMenu.setVisibility(View.GONE);
        root.addView(manageMenu, menuParams);

        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(3);
        int spacing = dp(4);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.ABOVE, manageMenu.getId());
        root.addView(gridView, gridParams);

        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.localfile_no_file);
        emptyView.setGravity(Gravity.CENTER);
        // Copies the grid's parameters so the hint occupies the same space above the menu.
        root.addView(emptyView, new RelativeLayout.LayoutParams(gridParams));
        // The grid hides itself and shows the hint whenever the adapter reports no items.
        gridView.setEmptyView(emptyView);

        adapter = new FileAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isManaging) {
                    File file = files.get(position);
                    // remove returns false when the file was not selected, so one call both
                    // unselects a selected file and tells when to add it instead.
                    if (!selectedFiles.remove(file)) {
                        selectedFiles.add(file);
                    }
                    onSelectionChanged();
                } else {
                    openFile(position);
                }
            }
        });
        rootView = root;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relisting on every resume picks up files added or removed while another screen was in
        // front.
        loadFiles();
    }

    /** Lists the folder, newest file first. */
    protected void loadFiles() {
        files.clear();
        // listFiles gives null when the folder does not exist or cannot be read, which leaves the
        // list empty.
        File[] listed = new File(getFolder()).listFiles();
        if (listed != null) {
            for (File file : listed) {
                if (isListed(file)) {
                    files.add(file);
                }
            }
        }
        File[] sorted = files.toArray(new File[files.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Later lastModified first; ties fall back to the name, descending, so of two
                // files with the same time "b.mp4" comes before "a.mp4".
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        files.clear();
        files.addAll(Arrays.asList(sorted));
        // Drops selections of files that vanished, so a deleted file no longer counts as selected.
        selectedFiles.retainAll(files);
        // The adapter exists only after onCreateView, so a call before it just fills the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The select-all state and buttons are refreshed here only while managing;
        // toggleManageMode refreshes them on entry.
        if (isManaging) {
            onSelectionChanged();
        }
    }

    protected void toggleManageMode() {
        isManaging = !isManaging;
        // Cleared both on entering and on leaving manage mode, so every session starts with
        // nothing selected.
        selectedFiles.clear();
        manageMenu.setVisibility(isManaging ? View.VISIBLE : View.GONE);
        updateTitleBar(isManaging);
        onSelectionChanged();
    }

    /** Selects every file, or none when all are selected already. */
    protected void selectAll() {
        // With 5 files and 5 selected this clears; with 3 of 5 it selects all. An empty grid never
        // counts as all selected.
        if (!files.isEmpty() && selectedFiles.size() == files.size()) {
            selectedFiles.clear();
        } else {
            selectedFiles.addAll(files);
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // The same rule as selectAll: all selected means a non-empty grid with every file
        // selected; the buttons are enabled while at least one is.
        setSelectedState(!files.isEmpty() && selectedFiles.size() == files.size());
        setManageButtonsEnabled(!selectedFiles.isEmpty());
        // Redraws the cells so the check marks follow selectedFiles.
        adapter.notifyDataSetChanged();
    }

    /** Asks, then deletes the selected files with their covers. */
    protected void deleteSelected() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.common_msg_del_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles();
                    }
                }).show();
    }

    protected void deleteFiles() {
        boolean failed = false;
        // Each cover is removed only after its own file was deleted, so a failed delete keeps
        // both.
        for (File file : selectedFiles) {
            File thumbnail = getThumbnail(file);
            if (!file.delete()) {
                failed = true;
            } else if (!thumbnail.equals(file) && thumbnail.exists()) {
                // Runs only when the cover is a different file that exists; for a file that is its
                // own cover nothing more is deleted.
                thumbnail.delete();
            }
        }
        // Failed files are unselected too; the relist below shows them again, unselected.
        selectedFiles.clear();
        if (failed) {
            Toast.makeText(getActivity(), R.string.play_module_delete_failed, Toast.LENGTH_SHORT).show();
        }
        loadFiles();
    }

    /** Hands the selected files to another app. */
    protected void sendSelected() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File file : selectedFiles) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets any app that accepts files appear in the chooser.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, null));
    }

    /** Copies the selected files to the public Movies folder, where the gallery finds them. */
    protected void exportSelected() {
        if (selectedFiles.isEmpty()) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        int exported = 0;
        // If the folder neither exists nor can be made, nothing is copied and the toast reports 0.
        if (dir.isDirectory() || dir.mkdirs()) {
            for (File file : selectedFiles) {
                // A file of the same name already in the folder is overwritten, since
                // FileOutputStream truncates its target.
                if (copy(file, new File(dir, file.getName()))) {
                    exported++;
                }
            }
        }
        // The toast gives the number copied and the folder, for example 2 when one of three copies
        // failed.
        Toast.makeText(getActivity(), getString(R.string.localfile_exported, exported, dir.getPath()),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true once every byte is written; an IOException from opening, reading or writing
     * returns false.
     */
    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not; errors while closing are
            // ignored.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 24 dp at density 1.5 gives 36 px, and 4 dp at 2.625 gives 10 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is; a new one is built with three children whose
            // order the code below relies on: picture, name, check mark.
            SquareLayout cell = (SquareLayout) convertView;
            if (cell == null) {
                cell = new SquareLayout(parent.getContext());
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.DKGRAY);
                cell.addView(image, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.WHITE);
                name.setBackgroundColor(0x80000000);
                name.setSingleLine(true);
                name.setTextSize(10);
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cell.addView(name, nameParams);
                ImageView check = new ImageView(parent.getContext());
                check.setImageResource(R.drawable.localfile_delete_s);
                RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(dp(24), dp(24));
                checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                cell.addView(check, checkParams);
            }
            File file = files.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            File thumbnail = getThumbnail(file);
            Bitmap bitmap = null;
            if (thumbnail.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, one sixteenth of the pixels, so a
                // 1920x1080 cover loads as 480x270.
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(thumbnail.getPath(), options);
            }
            // A missing or undecodable cover sets null, clearing any picture a recycled cell still
            // shows.
            image.setImageBitmap(bitmap);
            ((TextView) cell.getChildAt(1)).setText(file.getName());
            // The check mark shows only in manage mode and only on selected files.
            cell.getChildAt(2).setVisibility(isManaging && selectedFiles.contains(file) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}

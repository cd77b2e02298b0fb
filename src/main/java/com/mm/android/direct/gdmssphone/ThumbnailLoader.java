/*
 * Builds a tiled thumbnail for a group of channels off the UI thread, and keeps a soft-reference
 * bitmap cache keyed by id. init must run first: it stores the context, the combine builder and a
 * worker pool. loadThumbnails does nothing before init or after shutdown. A load decodes up to
 * four channel thumbnails from the external cache's thumbs folder on a worker, then posts to the
 * caller's handler, where the bitmaps are tiled into the ImageView.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.ThumbnailDecoder;
import com.mm.android.mobilecommon.widget.combinebitmap.CombineBitmap;
import com.mm.android.mobilecommon.widget.combinebitmap.layout.TileLayoutManager;
import com.mm.android.mobilecommon.widget.combinebitmap.listener.OnCombineListener;
import com.mm.android.mobilecommon.widget.combinebitmap.helper.Builder;
import com.mm.db.GroupInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ThumbnailLoader instance = new ThumbnailLoader();
    }

    public static ThumbnailLoader getInstance() {
        return SingletonHolder.instance;
    }

    private Builder combineBuilder;
    private ExecutorService executor;

    public void init(Context context) {
        this.context = context;
        combineBuilder = CombineBitmap.init(context);
        // Pool size is clamped to 2 to 4 threads: 8 cores give min(7, 4) = 4, while 2 cores give
        // min(1, 4) = 1, raised to 2.
        executor = Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
    }

    /**
     * Lets queued loads finish but takes no new tasks; the field is cleared so later
     * loadThumbnails calls return early until init runs again.
     */
    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

    }


    private Context context;

    public void loadThumbnails(final Handler handler, final ImageView imageView, final GroupInfo groupInfo,final OnCombineListener listener) {
        if (context == null || executor == null) {
            return;
        }

        final String rootPath = context.getExternalCacheDir().getPath();
        final BitmapFactory.Options options = new BitmapFactory.Options();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Integer> ids = groupInfo.getChannelIds();
                // With no channel ids, the no-image resource is set on the handler's thread and
                // the listener is never called.
                if (ids.size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.menu_list_favorite_noimage_bg);
                            }
                        }
                    });

                } else {
                    // One id keeps full size and 2 to 4 ids halve the placeholder decode. Five or
                    // more leave the default 0, which BitmapFactory treats as 1.
                    if (ids.size() == 1) {
                        options.inSampleSize = 1;
                    } else if (ids.size() < 5) {
                        options.inSampleSize = 2;
                    }
                    List<Bitmap> bitmaps = new ArrayList<>();
                    for (int i = 0; i < ids.size(); i++) {
                        // Only the first four ids, indices 0 to 3, take part in the tile.
                        if (i > 3) {
                            break;
                        }
                        // Ids above 1000000 get getUsername(3) and "###" as a prefix: id 5 maps to
                        // thumbs/5, while id 1000001 maps to thumbs/<username>###1000001.
                        String path = rootPath + File.separator + "thumbs" + File.separator
                                + (ids.get(i) > 1000000 ? ProviderLocator.getUserProvider().getUsername(3) + "###" + ids.get(i) : ids.get(i));
                        File thumbFile = new File(path);
                        if (thumbFile.exists()) {
                            Bitmap b = ThumbnailDecoder.decodeThumbnail(thumbFile.getPath(), 100, 100);
                            // A thumbnail that fails to decode is dropped, so the array can hold
                            // fewer bitmaps than ids, or none.
                            if(b != null) {
                                bitmaps.add(b);
                            }
                        } else {
                            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_list_favorite_channel_noimage_bg, options));
                        }

                    }

                    final Bitmap[] bitmapValue = bitmaps.toArray(new Bitmap[bitmaps.size()]);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread because it touches the ImageView; the
                            // tiles are combined at size 180 with gaps of 3, tagged with the group
                            // id.
                            combineBuilder.setLayoutManager(new TileLayoutManager())
                                    .setSize(180)
                                    .setGap(3)
                                    .setGapColor(Color.parseColor("#353E49"))
                                    .setBitmaps(bitmapValue)
                                    .setId(groupInfo.getId())
                                    .setImageView(imageView)
                                    .setOnCombineListener(listener)
                                    .build();
                        }
                    });
                }

            }
        });
    }

    /**
     * Soft references let the garbage collector free cached bitmaps under memory pressure.
     * getBitmap returns null both for an unknown id and for a cleared entry, and putBitmap
     * replaces any earlier entry for the same id.
     */
    ConcurrentHashMap<Integer, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();

    public Bitmap getBitmap(int filterid){
        SoftReference<Bitmap> reference = bitmapCache.get(filterid);

        if(reference != null){
            return reference.get();
        }
        return null;
    }

    public void putBitmap(int filterid, Bitmap bitmap){
        SoftReference<Bitmap> reference = new SoftReference<>(bitmap);
        bitmapCache.put(filterid,reference);
    }

}

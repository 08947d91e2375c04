/*
 * Loads bitmaps from files or drawable resources and keeps them in an in-memory LRU cache. The
 * cache key is the file path, or the resource id written as a decimal string. The cache budget is
 * one eighth of the maximum heap, counted in bitmap bytes; with a 64 MB heap, that is 8 MB. Cached
 * entries are served immediately, and misses are decoded in AsyncTasks that set the ImageView on
 * the main thread. The tasks hold the view through weak references, so a view that has been
 * collected is skipped.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.mobile.support.common.util.ImageUtil;
import com.mobile.widget.easy7.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader {

    /**
     * Created lazily by getInstance with the no-argument constructor, so the shared instance has
     * no default bitmap and zero zoom sizes.
     */
    private static ImageLoader instance = null;

    private Bitmap defaultBitmap = null;//默认图片
    private int ZOOM_WIDTH = 0;//图片宽高
    private int ZOOM_HEIGH = 0;

    /**
     * Shared by the loading methods and all three tasks, which may read and write it from
     * background threads.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    public ImageLoader() {
        // Get the maximum memory available
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the available memory for this memory cache.
        final int mCacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in bytes rather than counted; for example, a 100×100
                // ARGB_8888 bitmap has 400 bytes per row, giving 40,000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };

    }

    public ImageLoader(Context context) {
        // Get the maximum memory available
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Use 1/8th of the available memory for this memory cache.
        final int mCacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };

        // This constructor also loads a default drawable and records its size; the cast requires
        // that resource to be a bitmap drawable.
        defaultBitmap = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.img_defult_2)).getBitmap();
        ZOOM_WIDTH = defaultBitmap.getWidth();
        ZOOM_HEIGH = defaultBitmap.getHeight();

    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
            return instance;
        } else
            return instance;
    }

    /**
     * 添加图片到内存
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry under the key is kept, not replaced, and a null bitmap is never
        // stored.
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 从内存中获取图片
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * 从内存中移除图片并回收
     */
    public void removeBitmap(String key) {
        // The bitmap is recycled after removal, so any view or caller still holding it must not
        // draw it afterwards.
        Bitmap tempBitmap = mMemoryCache.get(key);
        mMemoryCache.remove(key);
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
    }

    /**
     * Runs on the calling thread. It returns the cached bitmap, or else decodes the file and
     * caches it. The result is null when the url is null, the path does not exist, or the file is
     * empty.
     */
    public Bitmap showCacheBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            // 首先在缓存中查找，如果有就直接显示
            if (getBitmapFromMemCache(url) != null) {
                bitmap = getBitmapFromMemCache(url);
                /** 如果缓存中没有就载入图片并加入到缓存中 */
            } else if (isFileExists(url) && getFileSize(url) != 0) {
                bitmap = getBitmap(url);
                /** 缓存图片 */
                addBitmapToMemoryCache(url, bitmap);
            }

        }

        return bitmap;
    }

    /**
     * 根据路径异步加载图片
     */
    public Bitmap loadBitmapWorkerTask(String imagePath, ImageView image) {

        if (imagePath != null) {
            BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(image);
            bitmapWorkerTask.execute(imagePath);
        }
        return null;

    }

    /**
     * 根据资源id加载资源
     */
    public Bitmap loadBitmapWorkerTaskRes(Context context, int resId,
                                          ImageView image) {

        if (context != null) {
            BitmapWorkerTaskRes bitmapWorkerTask = new BitmapWorkerTaskRes(context,
                    image);
            bitmapWorkerTask.execute(resId);
        }
        return null;

    }

    /**
     * 加载图片
     *
     * @param filename 文件名
     * @param resId    资源id
     */
    public boolean loadImage(String filename, Context context, int resId,
                             ImageView iamge) {
        // 这儿的key要和从内存缓存中获取此图片的时候的key要一致
        String key = "";
        if (filename == null) {
            key = resId + "";
        } else {
            key = filename;
        }

        Bitmap bitmap = getBitmapFromMemCache(key);
        if (bitmap == null) {
            BitmapWorkerTaskFull bitmapWorkerTask = new BitmapWorkerTaskFull(
                    filename, context, resId, iamge);
            bitmapWorkerTask.execute();
        } else {
            iamge.setImageBitmap(bitmap);
        }
        return true;
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExists(String fileName) {
        // Unlike FileUtils.isFileExists, directories also count as existing here.
        File mapFile = new File(fileName);
        return mapFile.exists();

    }

    /**
     * 获取文件大小
     */
    public long getFileSize(String fileName) {
        File mapFile = new File(fileName);
        // Length in bytes, which is 0 for a missing file, so callers can test existence and
        // emptiness together.
        return mapFile.length();

    }

    /**
     * 获取图片
     */
    public Bitmap getBitmap(String filename) {
        // Decoding is delegated to ImageUtil with fixed arguments; this method adds no caching of
        // its own.
        Bitmap newBitmap = ImageUtil.getBitmap(filename, 20130, -1);
        return newBitmap;
    }

    /**
     * Tries the file first and falls back to the resource. It holds the Context weakly, so a
     * collected context with no cached resource yields no image.
     */
    class BitmapWorkerTaskFull extends AsyncTask<Void, Void, Bitmap> {
        private WeakReference<ImageView> imageViewReference = null;
        private WeakReference<Context> contextReference = null;
        private String filename = null;
        private Integer resId = -1;
        private String key = "";

        public BitmapWorkerTaskFull(String filename, Context context,
                                    int resId, ImageView iamge) {
            this.imageViewReference = new WeakReference<ImageView>(iamge);
            this.contextReference = new WeakReference<Context>(context);
            this.filename = filename;
            this.resId = resId;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            // 1.首先判断是否有图片
            if (filename != null) {
                bitmap = getBitmap(filename);
                key = filename;
            }
            // 2.没有图片就显示默认的图片
            if (bitmap == null) {
                // After a failed or missing file decode, the key switches to the resource id. The
                // resource bitmap is then cached under that id, so a later loadImage for the same
                // file name misses the cache and retries the file.
                key = resId + "";
                bitmap = getBitmapFromMemCache(key);// 首先在内存中取出图片
                if (bitmap == null) {
                    Context cxt = contextReference.get();
                    if (cxt != null) {
                        // resId must name a bitmap drawable for this cast to succeed.
                        bitmap = ((BitmapDrawable) cxt.getResources()
                                .getDrawable(resId)).getBitmap();
                    }
                }

            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    // The bitmap is cached only if the view is still alive, under whichever key
                    // produced it.
                    addBitmapToMemoryCache(key, bitmap);
                }

            }

        }

    }

    /**
     * Unlike the other tasks, this one keeps a strong Context reference and caches the bitmap on
     * the background thread, even when the view is gone.
     */
    class BitmapWorkerTaskRes extends AsyncTask<Integer, Void, Bitmap> {
        private WeakReference<ImageView> imageViewReference = null;
        private int filename = -1;
        // 因为AsyncTask中无法获取getResources()对象所以通过构造函数传递进来
        private Context context = null;

        public BitmapWorkerTaskRes(Context context, ImageView imageView) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Integer resId = params[0];
            String filename = resId + "";
            Bitmap bitmap;
            // Keys are the id as a string, the same form loadImage uses, so both paths share cache
            // entries.
            if (getBitmapFromMemCache(filename) != null) {
                bitmap = getBitmapFromMemCache(filename);
            } else {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(
                        resId)).getBitmap();
                addBitmapToMemoryCache(filename, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);

                }
            }
        }
    }

    /**
     * Performs the same lookup, decode and cache steps as showCacheBitmap, but on a background
     * thread.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private WeakReference<ImageView> imageViewReference = null;
        private String filename = "";

        public BitmapWorkerTask(ImageView imageView) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            filename = params[0];
            Bitmap bitmap = null;
            if (getBitmapFromMemCache(filename) != null) {
                bitmap = getBitmapFromMemCache(filename);
                /** 如果缓存中没有就载入图片并加入到缓存中 */
            } else if (isFileExists(filename) && getFileSize(filename) != 0) {
                bitmap = getBitmap(filename);
                // Caching happens here regardless of whether the ImageView still exists; a null
                // decode result is not stored.
                addBitmapToMemoryCache(filename, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }

            }
        }
    }

}

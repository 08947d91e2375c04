/*
 * Loads bitmaps from file paths or drawable resources into ImageViews, keeping them in an
 * in-memory LRU cache keyed by path or by resource id as text. Lookups hit the cache first; on a
 * miss an AsyncTask decodes in the background and onPostExecute sets the result on the UI thread,
 * with the view held weakly so a destroyed view just drops the result. Files are decoded through
 * ImageUtil.getBitmap, resources through their BitmapDrawable. getInstance returns one lazily
 * created shared instance, while each constructor call makes its own separate cache.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.ImageUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片加载基础类
 */
public class ImageLoader {
    /**
     * Created on the first getInstance call with the no-argument constructor, so this shared
     * instance has no default bitmap and zero zoom sizes.
     */
    private static ImageLoader instance = null; // 实例化 自己
    private int ZOOM_WIDTH;
    private int ZOOM_HEIGH;
    private Bitmap defaultBitmap = null;

    //申明一个成员变量
    private LruCache<String, Bitmap> mMemoryCache;

    //获得缓存实现类的对象——初始化
    public ImageLoader() {
        //获取应用程序最大可用内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //这里设置图片占总内存的1/8。
        int mCacheSize = maxMemory / 8;
        //创建一个LruCache对象
        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
            // Entries are weighed in bytes, and when the total passes maxMemory / 8 the least
            // recently used are dropped. With a 256 MB heap the limit is 32 MB, and a 1000 by 1000
            // ARGB_8888 bitmap weighs 4000 row bytes times 1000 rows, about 4 MB.
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 初始化 获取默认图片
     *
     * @param context 上下文
     */
    public ImageLoader(Context context) {
        //获取应用程序最大可用内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //这里设置图片占总内存的1/8。
        int mCacheSize = maxMemory / 8;
        //创建一个LruCache对象
        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // Assumes the default drawable is a BitmapDrawable; its width and height become the zoom
        // sizes.
        Drawable drawable = context.getResources().getDrawable(R.drawable.img_defult_2);
        defaultBitmap = ((BitmapDrawable) drawable).getBitmap();
        // 获取图片长宽
        ZOOM_WIDTH = defaultBitmap.getWidth();
        ZOOM_HEIGH = defaultBitmap.getHeight();
    }

    /**
     * @return 单例实例
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 添加到智能缓存
     *
     * @param key    地址
     * @param bitmap 图片
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        //如果没有的话则进行添加
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            // A key already present keeps its first bitmap and a null bitmap is ignored, so a
            // failed decode never fills a slot.
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 获得缓存
     *
     * @param key 地址
     * @return Bitmap 图片
     */
    public Bitmap getBitmapFromMemCache(String key) {
        // 从缓存取 图片
        return mMemoryCache.get(key);
    }

    /**
     * 移除缓存
     *
     * @param key 哈希表 key
     */
    public void removeBitmap(String key) {
        // The bitmap is recycled after removal, so any ImageView still showing it must be given
        // another bitmap first.
        Bitmap tempBitmap = mMemoryCache.get(key);
        mMemoryCache.remove(key);
        if (tempBitmap != null && (!tempBitmap.isRecycled())) {
            tempBitmap.recycle();
        }

    }

    // -------------------------查询缓存图片----------------------------------------

    /**
     * @param url 地址
     * @return Bitmap 缓存 图片
     */
    public Bitmap showCacheBitmap(String url) {
        // Runs on the calling thread: cache first, then a non-empty file is decoded and cached; a
        // null url, a missing file or a zero-length file gives null.
        Bitmap bitmap = null;
        if (url != null) {
            if (getBitmapFromMemCache(url) != null) {
                bitmap = getBitmapFromMemCache(url);
            } else if (isFileExists(url)) {
                if (getFileSize(url) != 0) {
                    bitmap = getBitmap(url);
                    addBitmapToMemoryCache(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * 异步加载图片
     *
     * @param imagePath 图片地址
     * @param image     图片控件
     * @return null
     */
    public Bitmap loadBitmapWorkerTask(String imagePath, ImageView image) {
        // Always returns null; the bitmap reaches the view only through the task's onPostExecute,
        // and a null path starts nothing.
        if (imagePath != null) {
            BitmapWorkerTask task = new BitmapWorkerTask(image);
            task.execute(imagePath);
        }
        return null;
    }

    /**
     * 异步加载图片
     *
     * @param image 图片控件
     * @return null
     */
    public Bitmap loadBitmapWorkerTaskRes(Context context, int resId, ImageView image) {
        if (context != null) {
            BitmapWorkerTaskRes task = new BitmapWorkerTaskRes(context, image);
            task.execute(resId);
        }
        return null;
    }

    /**
     * 加载图片
     *
     * @param filename
     * @param context
     * @param resId
     * @param iamge
     * @return boolean 始终为 true
     */
    public boolean loadImage(String filename, Context context, int resId, ImageView iamge) {
        // The cache key is the file name, or the resource id as text when the name is null, so id
        // 2131230720 gives key "2131230720". A hit is set at once on the calling thread; a miss
        // starts BitmapWorkerTaskFull, and true is returned either way.
        String key = "";
        if (filename == null) {
            key = resId + "";
        } else {
            key = filename;
        }
        Bitmap bitmap = getBitmapFromMemCache(key);
        if (bitmap == null) {
            BitmapWorkerTaskFull task = new BitmapWorkerTaskFull(filename, context, resId, iamge);
            task.execute();
        } else {
            iamge.setImageBitmap(bitmap);
        }
        return true;
    }

    /**
     * AsyncTask 异步加载 文件图片，失败时加载资源图片
     */
    class BitmapWorkerTaskFull extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Weak references let the view and context be collected while decoding runs.
         */
        private WeakReference<ImageView> imageViewReference = null;
        private WeakReference<Context> contextReference = null;
        private String filename = null;
        private Integer resId = -1;
        /**
         * Set in doInBackground to the key of the bitmap actually returned, which onPostExecute
         * then caches under.
         */
        private String key = "";

        public BitmapWorkerTaskFull(String filename, Context context, int resId, ImageView iamge) {
            imageViewReference = new WeakReference<>(iamge);
            contextReference = new WeakReference<>(context);
            this.filename = filename;
            this.resId = resId;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bitmap = null;
            // The file is tried first; if the name is null or decoding fails, the key switches to
            // the resource id and the cache, then the resource, is tried, so a broken file path
            // caches its fallback under the resource key.
            if (filename != null) {
                bitmap = getBitmap(filename);
                key = filename;
            }
            if (bitmap == null) {
                key = resId + "";
                bitmap = getBitmapFromMemCache(key);
                if (bitmap == null) {
                    Context cxt = contextReference.get();
                    if (cxt != null) {
                        // Assumes the resource is a BitmapDrawable; a context that has been
                        // collected leaves the result null.
                        bitmap = ((BitmapDrawable) cxt.getResources().getDrawable(resId)).getBitmap();
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Only a result that reaches a live view is cached.
            if (imageViewReference != null && bitmap != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    addBitmapToMemoryCache(key, bitmap);
                }
            }
        }
    }

    /**
     * AsyncTask 异步加载 资源图片
     */
    class BitmapWorkerTaskRes extends AsyncTask<Integer, Void, Bitmap> {

        /**
         * The view is held weakly but the context strongly for the task's lifetime.
         */
        private WeakReference<ImageView> imageViewReference = null;
        private int filename = -1;
        private Context context = null;

        public BitmapWorkerTaskRes(Context context, ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Integer resId = params[0];
            // The cache key is the resource id as text, the same form loadImage uses, so both
            // paths share entries.
            String filename = resId + "";
            Bitmap bitmap;
            if (getBitmapFromMemCache(filename) != null) {
                bitmap = getBitmapFromMemCache(filename);
            } else {
                Context cxt = context;
                bitmap = ((BitmapDrawable) cxt.getResources().getDrawable(resId)).getBitmap();
                addBitmapToMemoryCache(filename, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * AsyncTask 异步加载
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        private WeakReference<ImageView> imageViewReference = null;
        private String filename = "";

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            filename = params[0];
            Bitmap bitmap = null;
            // Same order as showCacheBitmap but off the UI thread; a null result leaves the view's
            // current image in place.
            if (getBitmapFromMemCache(filename) != null) {
                bitmap = getBitmapFromMemCache(filename);
            } else if (isFileExists(filename)) { // 判断文件是否存在
                if (getFileSize(filename) != 0) {
                    bitmap = getBitmap(filename);
                    addBitmapToMemoryCache(filename, bitmap);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName 文件名
     * @return boolean 是否存在
     */
    public boolean isFileExists(String fileName) {
        // Plain File checks with no caching; a missing file also reports length 0, which callers
        // treat as no image.
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 获取文件大小
     *
     * @param fileName 文件名
     * @return long 文件大小
     */
    public long getFileSize(String fileName) {
        File file = new File(fileName);
        return file.length();
    }

    /**
     * 获取图片
     *
     * @param fileName 文件名
     * @return Bitmap 返回对应 bitmap
     */
    public Bitmap getBitmap(String fileName) {
        // Decoding is done by ImageUtil.getBitmap with the fixed arguments shown; callers treat a
        // null result as a failed load.
        Bitmap bitmap = ImageUtil.getBitmap(fileName, 20130, -1);
        return bitmap;
    }
}

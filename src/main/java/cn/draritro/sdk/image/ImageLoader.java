/*
 * Returns bitmaps for URLs, looking first in an in-memory cache of soft references keyed by url
 * and size, then in a file from DiskCache. The disk file is decoded and shrunk by screen density
 * and image orientation. When neither holds the image, a FileDownloader fills that same disk file
 * and the call returns null, so a caller gets a bitmap only on a later request. The loader also
 * picks Gallery item sizes from the density and a layout mode.
 */
package cn.draritro.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.Gallery;

import cn.draritro.sdk.net.DownloadCallback;
import cn.draritro.sdk.net.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageLoader {

    /**
     * One callback object is shared by every download this loader starts; each download carries
     * its own DecodeRequest as its tag.
     */
    private DownloadCallback fileCallback = new LoadCallback(this);

    /**
     * The constructor always overwrites this; decodeCached takes the density-based large path only
     * for value 3.
     */
    private int scaleMode = -1;
    private DisplayMetrics metrics;
    int screenHeight, screenWidth;
    /**
     * Static, so the most recently constructed loader sets the density for every instance.
     */
    private static float density;
    private Context appContext;
    private DiskCache diskCache;
    List listeners = new ArrayList();
    /**
     * Maps url_width_height keys to SoftReferences, which the garbage collector may clear under
     * memory pressure; a cleared entry leads to a fresh decode from disk.
     */
    HashMap softCache = new HashMap();
    private int layoutMode;
    
    public ImageLoader(Context context, int layoutMode, int type) {
        appContext = context;
        this.layoutMode = layoutMode;
        diskCache = new DiskCache(context);
        metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaleMode = type;
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        DebugLog.log("density---------------=" + density);
        DebugLog.log("h---------------=" + screenHeight);
        DebugLog.log("w---------------=" + screenWidth);
    }

    /**
     * A sample size of 2 keeps every second pixel in each direction, so a 1000x600 file decodes to
     * 500x300; RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static Bitmap decodeSampled(String file, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = reqSize;
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(file, options);
    }
    
    private Bitmap decodeCached(String url, DecodeRequest request) {
        File file = diskCache.getFile(url, request.width);
        // The disk file is keyed by url and width only, so requests with the same width but
        // different heights read the same file.
        if (file.exists() && !file.isDirectory() && scaleMode == 3) {
            // Below density 2 the file is decoded at full size; at 2 or more it goes through
            // getLargeBitmap's fixed sizes.
            if(density < 2){
                return decodeFile(file.getAbsolutePath());
            }else{
                return getLargeBitmap(file.getAbsolutePath());
            }
        } else if (file.exists() && !file.isDirectory()) {
            return getSmallBitmap(file.getAbsolutePath());
        } else {
            return null;
        }

    }

    /**
     * The given type becomes the layout mode while the scale mode is fixed at 2, so loaders made
     * here decode disk files through getSmallBitmap.
     */
    public static ImageLoader create(Context context, int type) {
        return new ImageLoader(context, type, 2);
    }

    private Bitmap getCachedBitmap(String url, int width, int height, int aspect) {
        Bitmap bitmap = null;
        if (url != null) {
            // The key holds the url and the size, so each url has its own entry per size.
            String cacheKey = url + "_" + width + "_" + height;
            if (softCache.containsKey(cacheKey)) {
                // The key can be present while its reference is already cleared, which is why the
                // result is checked for null below.
                bitmap = (Bitmap) ((SoftReference) softCache.get(cacheKey)).get();
            }

            if (bitmap == null) {
                DecodeRequest decoderequest = new DecodeRequest(this, width, aspect, height);
                bitmap = decodeCached(url, decoderequest);

                if (bitmap != null) {

                    softCache.put(cacheKey, new SoftReference(bitmap));
                } else {
                    // With no file on disk a download starts and null is returned; every such miss
                    // starts its own download.
                    startDownload(url, width, height, aspect);
                }
            }
        }
        return bitmap;
    }

    private void startDownload(String url, int width, int height, int aspect) {

        // The target is the same path decodeCached reads, so a later call with the same url and
        // width finds the file.
        FileDownloader filedownloader = new FileDownloader(appContext, url,
                        diskCache.getFile(url, width), 0);
        filedownloader.setCallback(fileCallback);

        DecodeRequest decoderequest = new DecodeRequest(this);
        decoderequest.aspect = aspect;
        decoderequest.height = height;
        decoderequest.width = width;

        filedownloader.setTag(decoderequest);
        filedownloader.start();
    }

    public Bitmap decodeFile(String filePath) {
        Bitmap bitmap = null;

        if (filePath != null) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPurgeable = true;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // A 12 KB scratch buffer for the decoder instead of one it allocates itself.
            decodeOptions.inTempStorage = new byte[12 * 1024];

            FileInputStream fileInputStream = null;
            try {
                File f = new File(filePath);
                fileInputStream = new FileInputStream(f);
                if (fileInputStream != null) {
                    try {
                        // Decoding through the descriptor leaves the stream for the finally block
                        // to close; a missing file, an IO error or an OutOfMemoryError all end in
                        // a null result.
                        bitmap = BitmapFactory.decodeFileDescriptor(
                                        fileInputStream.getFD(), null,
                                        decodeOptions);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        DebugLog.log("IOException  getBitmap");
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            } catch (FileNotFoundException ex) {
                DebugLog.log("FileNotFoundException  getBitmap");
            }catch(OutOfMemoryError e){
                DebugLog.log("OutOfMemoryError  getBitmap");
            }

            return bitmap;
        }
        return null;
    }

    public Bitmap getScaledBitmap(String filePath, int width, int height) {
        Bitmap bitmap = decodeFile(filePath);
        if (bitmap != null) {
            try {
                // Scales to exactly width by height without keeping the aspect ratio, so a
                // 1000x500 bitmap becomes 680x440.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                                false);
                return bitmap;
            }catch(OutOfMemoryError e){
                DebugLog.log("OutOfMemoryError  getScaleBitmap");
            }
        }
        return null;
    }

    public Bitmap getBitmap(String url, int width, int height, int type) {
        return getCachedBitmap(url, width, height, type);
    }

    public Gallery.LayoutParams createLayoutParams() {
        short width;
        short height;
        width = 240;
        height = 160;
        // Densities that match none of the listed steps get a zero size
        if (layoutMode == 0) {
            // Example: mode 0 at density 2.0 gives 680x440, at density 1.5 gives 432x288, and at
            // 0.75 or 1 keeps 240x160.
            if (density > 1.5) {
                width = 680;
                height = 440;
            } else if (density < 1) {
            } else if (density == 1) {
            } else if (density == 1.5) {
                width = 432;
                height = 288;
            } else {
                width = 0;
                height = 0;
            }
        } else {
            width = 240;
            height = 160;
            // Outside mode 0 the sizes are portrait: density 1 or below swaps 240x160 to 160x240,
            // density 1.5 gives 192x288, and above 1.5 gives 341x527.
            if (density > 1.5) {
                width = 341;
                height = 527;
            } else if (density < 1) {
                short swap = width;
                width = height;
                height = swap;
            } else if (density == 1) {
                short swap = width;
                width = height;
                height = swap;
            } else if (density == 1.5) {
                width = 192;
                height = 288;
            } else {
                width = 0;
                height = 0;
            }
        }

        return new Gallery.LayoutParams(width, height);
    }

    public void addListener(ImageListener imagelistener) {
        // Adds under the list's own lock, so other code that synchronizes on the list never sees
        // it mid-change.
        synchronized (listeners) {
            listeners.add(imagelistener);
        }
    }

    /**
     * A square image counts as portrait. Densities between 1 and 1.5 take the 1.5 sizes.
     */
    public Bitmap getSmallBitmap(String filePath) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels; the file is
        // decoded a second time below for the real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        
        //首先判断出图片是横图还是竖拓，横图在高清平板上面，分别采用压缩的方式
        if(options.outWidth > options.outHeight){
        	// Example: a 1200x800 file at density 2.0 becomes 680x440, while at density 1 it
        	// decodes at half size, 600x400.
        	if(density>1.5){
        		bitmap = getScaledBitmap(filePath,680, 440);
        	}else if(density < 1){
        		bitmap = decodeSampled(filePath,2);
        	} else if (density == 1) {
        		 bitmap = decodeSampled(filePath,2);
                 } else {
                 	bitmap = getScaledBitmap(filePath, 432, 288);//432x288
         }
        	
        } else{//竖图的处理
        	if(density>1.5){
        		bitmap = getScaledBitmap(filePath,372, 558);
        	}else if (density < 1) {
	                bitmap = decodeSampled(filePath,2);
            } else if (density == 1) {
	             bitmap = decodeSampled(filePath,2);
            } else {
            	bitmap = getScaledBitmap(filePath, 192, 288);
            }
        }
        
        return bitmap;
    }

    /**
     * Follows the same orientation and density rules as getSmallBitmap with larger targets; when
     * reached through decodeCached the density is at least 2, so the branch above 1.5 applies,
     * turning a portrait file into 576x864 and a landscape one into 816x528.
     */
    public Bitmap getLargeBitmap(String filePath) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        
        //首先判断出图片是横图还是竖拓，横图在高清平板上面，分别采用压缩的方式
        if(options.outWidth > options.outHeight){
        	if(density>1.5){
        		bitmap = getScaledBitmap(filePath,816, 528);
        	}else if(density < 1){
        		bitmap = decodeSampled(filePath,2);
        	} else if (density == 1) {
        		 bitmap = decodeSampled(filePath,2);
                 } else {
                 	bitmap = getScaledBitmap(filePath, 432, 288);
         }
        	
        } else{//竖图的处理
        	if(density>1.5){
        		bitmap = getScaledBitmap(filePath,576, 864);
        	}else if (density < 1) {
	                bitmap = decodeSampled(filePath,2);
            } else if (density == 1) {
	             bitmap = decodeSampled(filePath,2);
            } else {
            	bitmap = getScaledBitmap(filePath, 240, 360);//240x360 2/3
            }
        }
        
        return bitmap;
    }
}

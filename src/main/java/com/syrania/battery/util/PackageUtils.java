/*
 * Loads app icons and resource images for display. getScaledAppIcon fetches an icon through the
 * application context and turns it into a bitmap, drawing non-bitmap drawables onto a new canvas.
 * It shrinks the result to a 48 dp square only when a side exceeds that size, and otherwise
 * returns the original drawable. The other helpers decode a resource into an ImageView and test
 * whether a package is installed.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syrania.battery.BatteryApp;

public final class PackageUtils {
    private static Drawable loadAppIcon(String appPackage) {
        PackageManager pm = BatteryApp.getContext().getPackageManager();
        try {
            return pm.getApplicationIcon(appPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            return null;
        }
    }

    public static Drawable getScaledAppIcon(String appPackage) {
        Drawable icon = loadAppIcon(appPackage);

        if (icon == null) {
            return null;
        }

        Context context = BatteryApp.getContext();
        Bitmap bitmap = null;
        if (icon instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            // Drawables such as plain colors report -1 as their intrinsic size. In that case the
            // current bounds are tried, and if those are empty too, the drawable is returned
            // unconverted.
            final int iw = icon.getIntrinsicWidth();
            final int ih = icon.getIntrinsicHeight();
            boolean invalidBounds = iw <= 0 || ih <= 0;
            int width = iw;
            int height = ih;
            if (invalidBounds) {
                final Rect bounds = icon.getBounds();
                if (bounds != null) {
                    width = bounds.width();
                    height = bounds.height();
                }
                if (width <= 0 || height <= 0) {
                    return icon;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bounds must cover the bitmap before drawing, because a drawable paints only
            // inside its bounds.
            icon.setBounds(0, 0, width, height);
            Canvas canvas = new Canvas(bitmap);
            icon.setFilterBitmap(true);
            icon.draw(canvas);
        }
        int maxSize = DensityUtils.dpToPx(context, 48);
        if (bitmap != null) {
            // Example: at density 3 the limit is 144 px, so a 192 px icon is scaled to 144 x 144,
            // while a 96 px icon comes back unchanged. Non-square icons are stretched to a square.
            if (bitmap.getWidth() <= maxSize && bitmap.getHeight() <= maxSize) {
                return icon;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void setImageFromResource(ImageView view, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha. Any decode failure,
        // including running out of memory, leaves the view's image unchanged.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Context context = BatteryApp.getContext();
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        return hasPackage(pm, packageName);
    }

    /**
     * Asking for the ApplicationInfo throws NameNotFoundException for a package that is not
     * installed, which turns into false.
     */
    private static boolean hasPackage(PackageManager pm, String packageName) {
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}

/*
 * Loads pictures, strings and resource ids for the app and converts dp to pixels. loadBitmap by
 * name uses one of two paths. With bUseImagePool set, it goes through ImagePool. Otherwise
 * tryLoadBitmap decodes the file from an "assets/" directory next to the app's files directory,
 * and falls back to the packaged assets. That directory path is worked out once and kept in a
 * static field, so every caller shares it. Resource ids come either from Resources.getIdentifier
 * or by reflection on the package's generated R classes, and attribute values are found by
 * scanning an AttributeSet by name.
 */
package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CommonUtils
{
    /**
     * When true, loadBitmap(Context, String) hands every named load to ImagePool instead of
     * tryLoadBitmap; it starts false.
     */
    static boolean bUseImagePool = false;
    /**
     * Cached result of getAssetFilePath; it stays null until a call finds a files directory, so a
     * failed lookup is retried on the next call.
     */
    static String strAsserPath = null;
    /**
     * Trims the files directory back to its parent and appends "assets/": "/data/data/pkg/files"
     * becomes "/data/data/pkg/" and then "/data/data/pkg/assets/". The trailing "/" matters
     * because loadBitmapInPathFile joins the path and name with no separator.
     */
    protected static String getAssetFilePath(Context context)
    {
        if (strAsserPath != null)
        {
            return strAsserPath;
        }
        
        File file = context.getFilesDir();
        if (file != null)
        {
            strAsserPath = file.getAbsolutePath();
            
            strAsserPath = strAsserPath.substring(0, strAsserPath.lastIndexOf("/") + 1);
            strAsserPath = strAsserPath + "assets/";
        }
        
        return strAsserPath;
    }
    
    /**
     * Linear scan that returns the index of the first attribute whose name matches exactly
     * (case-sensitive), or -1 when none does.
     */
    private static int getAttrPosByName(AttributeSet attrs, String strAttrName)
    {
        int attrIndex = -1;
        
        int attriCount = attrs.getAttributeCount();
        for (int index = 0; index < attriCount; ++index)
        {
            if (strAttrName.equals(attrs.getAttributeName(index)))
            {
                attrIndex = index;
                break;
            }
        }
        
        return attrIndex;
    }
    
    /**
     * decodeFile gives null when the file is missing or cannot be decoded, which is what lets
     * tryLoadBitmap fall back to the packaged assets.
     */
    private static Bitmap loadBitmapInPathFile(String strPath, String strPicName)
    {
        Bitmap bitmap = null;
        
        String strBaseFile = strPath + strPicName;
        bitmap = BitmapFactory.decodeFile(strBaseFile);
        
        return bitmap;
    }
    
    /**
     * An asset that cannot be opened raises IOException, which is logged here, so the caller just
     * sees null.
     */
    private static Bitmap LoadBitmapInAssetsFile(Context context, String strPicName)
    {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try
        {
            inputStream = context.getAssets().open(strPicName);
            if (inputStream != null)
            {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (IOException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        
        return bitmap;
    }
    
    /**
     * The files-side directory is tried first, so a picture placed there with the same name takes
     * precedence over the one packaged in the assets.
     */
    protected static Bitmap tryLoadBitmap(Context context, String strPicName)
    {
        Bitmap bitmap = null;
        
        //try load from file
        bitmap = loadBitmapInPathFile(getAssetFilePath(context), strPicName);
        
        //try load from assets
        if (bitmap == null)
        {            
            bitmap = LoadBitmapInAssetsFile(context, strPicName);
        }
        
        return bitmap;
    }
    
    /**
     * Gives null when the context has no Resources, and "" for id 0 without a lookup, since 0 is
     * never a valid resource id. Any other id that is not found makes getString throw
     * Resources.NotFoundException.
     */
    public static String loadString(Context context, int id)
    {
        String srtngValue = null;
        if (context.getResources() == null)
        {
            return srtngValue;
        }
        
        if (id == 0)
        {
            return "";
        }
        
        srtngValue = context.getResources().getString(id);
        
        return srtngValue;
    }
    
    
    /**
     * Returns null for a null context, missing Resources or id 0. The cast expects the drawable to
     * be a BitmapDrawable; any other drawable type throws ClassCastException here.
     */
    public static Bitmap loadBitmap(Context context, int id)
    {
        Bitmap bitmap = null;
        
        if (context == null || context.getResources() == null)
        {
            return bitmap;
        }
        
        if (id == 0)
        {
            return bitmap;
        }
        
        BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(id);
        if (bmpDraw == null)
        {
            return bitmap;
        }
        
        bitmap = bmpDraw.getBitmap();
        return bitmap;
    }
    
    /**
     * A null name gives null before either loading path is tried.
     */
    public static Bitmap loadBitmap(Context context, String strPicName)
    {
        Bitmap bitmap = null;
        if (null == strPicName)
        {
            return bitmap;
        }
        
        if (bUseImagePool)
        {
            bitmap = ImagePool.getInstance().loadBitmap(context, strPicName);
        }
        else
        {
            bitmap = tryLoadBitmap(context, strPicName);
        }
        
        return bitmap;
    }
    
    /**
     * With a null type argument, getIdentifier needs the type inside the name, as in
     * "drawable/icon", and looks in this app's package unless the name carries its own "pkg:"
     * prefix. The result is 0 when the resource is absent or when name or context is null.
     */
    public static int getResourceID(String name, Context context)
    {
        int id = 0;
        
        if (null != name && null != context)
        {
            id = context.getResources().getIdentifier(name, null, context.getPackageName());
            if(id == 0)
            {
                //不存在则返回0
                return 0;
            }
        }
        
        return id;
    }
    
    /**
     * Returns null when no attribute has that name; otherwise it returns the attribute's raw
     * string value.
     */
    public static String getAttrValue(AttributeSet attrs, String strKeyName)
    {
        String strAttVale = null;
        
        int attrIndex = getAttrPosByName(attrs, strKeyName );
        if (attrIndex == -1)
        {
            return strAttVale;
        }
        
        strAttVale = attrs.getAttributeValue(attrIndex);
        return strAttVale;
    }
    
    /**
     * Adds ".png" unless the name already contains ".png" anywhere, ignoring case: "logo" becomes
     * "logo.png", while "Logo.PNG" and "a.png.bak" are returned unchanged.
     */
    public static String checkAtrriValueByPNG(String name)
    {
        if(null == name)
            return null;
        
        if(name.toLowerCase(Locale.US).indexOf(".png") == -1)
        {
            name += ".png";
        }
        
        return name;
    }
    
    public static int[] getResourseIdArrayByName(String pkgName, String resTypeName, String valueName)
    {
        int[] arrayIds = null;
        try
        {
            // Looks up a nested R class by reflection, for example pkg.R$styleable for resTypeName
            // "styleable", and reads a static field from it.
            Class<?>[] arrR = Class.forName(pkgName+".R").getClasses();
            Class<?> foundR = null;
            for (int i=0; i < arrR.length; i++)
            {
                // Nested class names look like "pkg.R$styleable", so the part after "$" is
                // compared with resTypeName.
                if(arrR[i].getName().split("\\$")[1].equals(resTypeName))
                {
                    foundR = arrR[i];
                    break;
                }
            }
            // The field has to hold an int[]; null is returned when no nested class matches, and
            // reflection failures are logged below and also give null.
            return foundR != null ? (int[]) foundR.getField(valueName).get(foundR) : null;
        }
        catch (ClassNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (SecurityException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IllegalAccessException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (NoSuchFieldException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        
        return arrayIds;
    }
    
    /**
     * Works the same way as getResourseIdArrayByName but reads an int. For example, resTypeName
     * "drawable" and valueName "icon" read R$drawable.icon. The result is 0 when nothing matches
     * or when a lookup fails.
     */
    public static int getResourseIdByName(String pkgName, String resTypeName, String valueName)
    {
        int id = 0;
        
        try
        {
            Class<?>[] arrR = Class.forName(pkgName+".R").getClasses();
            Class<?> foundR = null;
            for (int i=0; i < arrR.length; i++)
            {
                if(arrR[i].getName().split("\\$")[1].equals(resTypeName))
                {
                    foundR = arrR[i];
                    break;
                }
            }
            id = foundR != null ? foundR.getField(valueName).getInt(foundR) : 0;
        }
        catch (ClassNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IllegalArgumentException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (SecurityException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IllegalAccessException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (NoSuchFieldException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        
        return id;
    }
    
    public static int dp2Px(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5 pixels.
        return (int)((dp * scale) + 0.5f);
    }
}

/*
 * Keeps one process-wide FontManager whose map caches each Typeface by font name. Each font is
 * built from the assets under AppConstants.FONTS the first time it is asked for, and returned from
 * the map afterwards.
 */
package design.template.cmb.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font of the assets' fonts/ folder once, by name without the .ttf ending.
 */
public class FontManager {

    private static FontManager instance;
    private final AssetManager mAssetManager;
    private final HashMap<String, Typeface> mFonts = new HashMap<>();

    private FontManager(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    /**
     * The first caller's AssetManager is kept; the arguments of later calls are ignored.
     */
    public static synchronized FontManager getInstance(AssetManager assetManager) {
        if (instance == null) {
            instance = new FontManager(assetManager);
        }
        return instance;
    }

    /**
     * This method is synchronized so two threads asking for the same missing name do not both load
     * it. For example, "regular" is loaded from AppConstants.FONTS + "regular.ttf".
     */
    public synchronized Typeface getFont(String name) {
        Typeface font = mFonts.get(name);
        if (font == null) {
            font = Typeface.createFromAsset(mAssetManager, AppConstants.FONTS + name + ".ttf");
            mFonts.put(name, font);
        }
        return font;
    }
}

package app.drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import resourcemanager.ResourceManager;

import java.util.WeakHashMap;

public abstract class DrawableLoader {
    
    private final static ThreadLocal<StringBuilder> gSB = new ThreadLocal<>();
    private static final WeakHashMap<Resources, SparseArray<Object>> gDrawables = new WeakHashMap<>(0);
    public final static Object placeholder = null;
    
    public static Drawable getDrawable(Context ctx, int drawableId) {
        return ResourceManager.get().getDrawable(ctx, drawableId);
    }
}

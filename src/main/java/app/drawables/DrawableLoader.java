/*
 * Fetches a drawable by resource id through the shared ResourceManager instance, passing the
 * caller's context along.
 */
package app.drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import resourcemanager.ResourceManager;

public abstract class DrawableLoader {
    
    public final static Object placeholder = null;
    
    public static Drawable getDrawable(Context ctx, int drawableId) {
        return ResourceManager.get().getDrawable(ctx, drawableId);
    }
}

/*
 * Returns drawables through one shared instance, which resolves each request against the context
 * the caller passes in.
 */
package resourcemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Hands out the app's resources.
 */
public final class ResourceManager {
    private static final ResourceManager sInstance = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager get() {
        return sInstance;
    }

    public Drawable getDrawable(Context ctx, int drawableId) {
        // The context comes from the caller on every call, so the singleton itself holds no
        // context.
        return ctx.getDrawable(drawableId);
    }
}

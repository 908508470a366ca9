package app.menu;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickInvoker implements MenuItem.OnMenuItemClickListener
{
    public static final Class[] parameterTypes = { MenuItem.class };

    public Object receiver;
    public Method method;

    // Calls the target method reflectively; a boolean result is passed on, any other counts as handled.
    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        try
        {
            if (method.getReturnType() == Boolean.TYPE)
            {
                // invoke boxes the primitive boolean result, so this cast never meets null.
                return (Boolean) method.invoke(this.receiver, item);
            }
            else
            {
                method.invoke(this.receiver, item);
                return true;
            }
        }
        catch (Exception e)
        {
            // The listener cannot throw checked exceptions, so reflection errors and the target's
            // own wrapped failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Robolectric tests of two app helpers: DrawableLoader must load the launcher mipmap with an
 * intrinsic width of 48, and MenuItemClickInvoker must call a method found by reflection on its
 * receiver. Handlers supplies three target methods that count clicks or throw. invoker() builds an
 * invoker from a method name and the invoker's own parameterTypes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MenuItem;

import app.drawables.DrawableLoader;
import app.menu.MenuItemClickInvoker;

import com.samsung.android.bixbyvision.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void drawableLoaderLoadsTheAppsDrawable() {
        assertEquals(48, DrawableLoader.getDrawable(RuntimeEnvironment.getApplication(), R.mipmap.ic_launcher)
                .getIntrinsicWidth());
    }

    /**
     * Public and static, because getMethod only finds public methods.
     */
    public static class Handlers {
        int clicks;

        public boolean declines(MenuItem item) {
            clicks++;
            return false;
        }

        public void handles(MenuItem item) {
            clicks++;
        }

        public void fails(MenuItem item) {
            throw new IllegalStateException("broken");
        }
    }

    private MenuItemClickInvoker invoker(Handlers handlers, String method) throws Exception {
        MenuItemClickInvoker invoker = new MenuItemClickInvoker();
        invoker.receiver = handlers;
        invoker.method = Handlers.class.getMethod(method, MenuItemClickInvoker.parameterTypes);
        return invoker;
    }

    @Test
    public void menuItemClickInvokerCallsItsMethod() throws Exception {
        Handlers handlers = new Handlers();
        MenuItem item = new RoboMenuItem(1);
        // A method returning boolean has its value passed through (false), while a void method
        // counts as handled (true); both bump clicks, giving 2.
        assertFalse(invoker(handlers, "declines").onMenuItemClick(item));
        assertTrue(invoker(handlers, "handles").onMenuItemClick(item));
        assertEquals(2, handlers.clicks);
        try {
            invoker(handlers, "fails").onMenuItemClick(item);
            fail();
        } catch (RuntimeException e) {
            // The handler's exception must sit two causes deep: Method.invoke wraps it in an
            // InvocationTargetException, which the RuntimeException caught here wraps again.
            assertEquals("broken", e.getCause().getCause().getMessage());
        }
    }
}

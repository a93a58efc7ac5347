package app.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.WeakHashMap;

/**
 * 对 DisplayManager 的封装。
 */
public final class DisplayHelper {

    // 作为 android.hardware.display.DisplayManager 类的 DISPLAY_CATEGORY_PRESENTATION 常量的兼容版本。
    public static final String CATEGORY_PRESENTATION = "android.hardware.display.category.PRESENTATION";

    /**
     * One helper per Context. The map is shared by all callers, so every access is synchronized on
     * it.
     */
    private static final WeakHashMap<Context, DisplayHelper> instances = new WeakHashMap<Context, DisplayHelper>();

    private final Context context;

    private DisplayHelper(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    /**
     * 获取指定 Context 的 DisplayHelper 实例。
     *
     * @param context 上下文。
     * @return DisplayHelper 实例。
     */
    @NonNull
    public static DisplayHelper getInstance(@NonNull Context context) {
        // Locking around both the get and the put makes them one step. Two threads therefore
        // cannot create two helpers for the same Context.
        synchronized (instances) {
            DisplayHelper displayHelper = instances.get(context);
            if (displayHelper == null) {
                displayHelper = new DisplayHelper(context);
                instances.put(context, displayHelper);
            }
            return displayHelper;
        }
    }

    /**
     * 获取指定显示区域的 Display 对象。
     *
     * @param displayId 显示区域 ID。
     * @return Display 对象，若指定的 ID 对应的显示区域不存在则返回 null 值。
     */
    @Nullable
    public Display getDisplay2(int displayId) {
        // "display" is the value of Context.DISPLAY_SERVICE. getDisplay returns null when no
        // display has this ID.
        return ((DisplayManager)context.getSystemService("display")).getDisplay(displayId);
    }

    /**
     * 获取所有显示区域的 Display 对象的数组。
     * <p>
     * 注意：即使系统只含有默认的显示器时，调用此方法也将得到带有一个元素的 Display 对象数组，元素值为默认显示器。
     * </p>
     *
     * @return Display 对象的数组。
     */
    @NonNull
    public Display[] getDisplays2() {
        return ((DisplayManager)context.getSystemService("display")).getDisplays();
    }

    /**
     * 获取所有指定类别的显示区域的 Display 对象的数组。
     *
     * @param category 显示器类别。
     * @return Display 对象的数组。如果未找到属于指定类别的显示器，则返回空数组。
     * @see #CATEGORY_PRESENTATION
     */
    @NonNull
    public Display[] getDisplaysByCategory(@Nullable String category) {
        // A null category returns all displays, the same result as getDisplays2().
        DisplayManager dm = ((DisplayManager)context.getSystemService("display"));
        return dm.getDisplays(category);
    }

}

// Stand-in for the RongCloud IM UI kit's extension registry (io.rong.imkit.conversation.extension
// .RongExtensionManager): the modules registered by the app, whose plugins each conversation's input bar shows, after
// the call kit's own module, which the kit loads when the call kit is there.
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.callkit.RongCallModule;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        // Always added here; the kit adds the call module only when the call kit is present.
        modules.add(new RongCallModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** A module is registered once, in the order given. */
    public void registerExtensionModule(IExtensionModule module) {
        for (IExtensionModule m : modules) {
            if (m.getClass() == module.getClass()) return;
        }
        modules.add(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}

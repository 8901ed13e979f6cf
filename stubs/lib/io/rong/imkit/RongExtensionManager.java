// Stand-in for RongCloud IMKit's RongExtensionManager: keeps the registered extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> mModules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        mModules.add(module);
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        // A copy, so a later registration does not change a list a caller already holds.
        return new ArrayList<>(mModules);
    }
}

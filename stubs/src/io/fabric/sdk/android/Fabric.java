// Stand-in for Fabric (io.fabric.sdk.android.Fabric): records the kits it is started with and
// sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Start-up entry of the Fabric stand-in.
 */
public class Fabric {

    /**
     * Test hook: the kits of the last with() call (empty before any call).
     */
    public static volatile List<Kit> kits = Collections.emptyList();

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        Fabric.kits = Collections.unmodifiableList(Arrays.asList(kits.clone()));
    }
}

// Stand-in for Fabric (io.fabric.sdk.android.Kit): the base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

/**
 * A Fabric kit; the stand-in kits do nothing.
 */
public abstract class Kit {
}

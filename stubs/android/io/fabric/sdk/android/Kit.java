// Stand-in for Fabric's Kit: the base class of kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}

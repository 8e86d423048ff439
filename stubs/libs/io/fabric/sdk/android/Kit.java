// Stand-in for the unserved Fabric SDK: the base of a kit that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}

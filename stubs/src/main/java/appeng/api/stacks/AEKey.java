// Stand-in for AE2's key of what a network stores.
package appeng.api.stacks;

public abstract class AEKey {
}

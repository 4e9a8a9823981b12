// Stand-in for AE2's amount of a key.
package appeng.api.stacks;

public record GenericStack(AEKey what, long amount) {
}

// Stand-in for AE2's terminal link status.
package appeng.api.storage;

public interface ILinkStatus {
    boolean connected();
}

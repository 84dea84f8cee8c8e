// Stand-in for NodeMedia's NodePlayerDelegate (native renderer, not served): player event callback.
package cn.nodemedia;

public interface NodePlayerDelegate {

    void onEventCallback(NodePlayer player, int event, String msg);
}

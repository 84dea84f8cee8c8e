// Stand-in for NodeMedia's NodePlayerView (native renderer, not served): inflatable view keeping its modes and player.
package cn.nodemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {

    public enum UIViewContentMode {
        ScaleToFill
    }

    public enum RenderType {
        SURFACEVIEW
    }

    private UIViewContentMode contentMode;
    private RenderType renderType;
    private NodePlayer nodePlayer;

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUIViewContentMode(UIViewContentMode contentMode) {
        this.contentMode = contentMode;
    }

    public UIViewContentMode getUIViewContentMode() {
        return contentMode;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public RenderType getRenderType() {
        return renderType;
    }

    /** The player last given this view through NodePlayer.setPlayerView, or null. */
    public NodePlayer getNodePlayer() {
        return nodePlayer;
    }

    void setNodePlayer(NodePlayer nodePlayer) {
        this.nodePlayer = nodePlayer;
    }
}

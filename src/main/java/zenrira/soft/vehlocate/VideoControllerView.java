/*
 * A bare FrameLayout that only passes its context to the parent constructor.
 */
package zenrira.soft.vehlocate;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoControllerView extends FrameLayout {

    public VideoControllerView(Context context) {
        super(context);
    }

}

// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview, not served by a public
// repository): the play state the control bar reports.
package com.aliyun.vodplayerview.view.control;

public class ControlView {

    public enum PlayState {
        Playing, NotPlaying
    }

    public interface OnStateChangeListener {
        void onStateChange(PlayState newState);
    }
}

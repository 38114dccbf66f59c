// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer, not served by a public repository):
// only the player states and listener types the course screen uses.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int arg0, int arg1, String msg);
    }
}

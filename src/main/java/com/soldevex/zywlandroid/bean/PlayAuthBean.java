/*
 * Video playback grant: a play authorization string plus nested metadata with a double duration,
 * title, cover URL, status and video id.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: PlayAuthBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class PlayAuthBean {


    public VideoMetaBean videoMeta;
    public String playAuth;


    public static class VideoMetaBean {

        public double duration;
        public String title;
        public String coverURL;
        public String status;
        public String videoId;


    }
}

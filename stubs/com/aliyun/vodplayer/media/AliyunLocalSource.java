// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer, not served by a public repository):
// a source given by its address (file path or URL).
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String source;

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private final AliyunLocalSource localSource = new AliyunLocalSource();

        public void setSource(String source) {
            localSource.source = source;
        }

        public AliyunLocalSource build() {
            return localSource;
        }
    }
}

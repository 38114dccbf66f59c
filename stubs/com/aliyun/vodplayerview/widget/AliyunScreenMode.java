// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview, not served by a public
// repository): the screen modes of the player view.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}

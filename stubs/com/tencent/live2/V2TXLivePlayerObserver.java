// Plain stand-in for Tencent's V2TXLivePlayerObserver (the live SDK can't be had).
package com.tencent.live2;

public abstract class V2TXLivePlayerObserver {
}

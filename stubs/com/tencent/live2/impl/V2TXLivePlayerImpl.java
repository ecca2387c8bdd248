// Plain stand-in for Tencent's V2TXLivePlayerImpl (the live player SDK and its stream servers
// can't be had): it keeps the view, observer and URL it is given and plays nothing.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLivePlayerObserver;

public class V2TXLivePlayerImpl {
    private Object renderView;
    private V2TXLivePlayerObserver observer;
    private String url;

    public V2TXLivePlayerImpl(Context context) {}

    public int setRenderView(Object view) { renderView = view; return 0; }

    public void setObserver(V2TXLivePlayerObserver observer) { this.observer = observer; }

    public int startLivePlay(String url) { this.url = url; return 0; }

    public int stopPlay() { url = null; return 0; }
}

package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * このレスポンスエントリを構成する値という概念がないもの。
 */
public class DummyParam implements Serializable {}

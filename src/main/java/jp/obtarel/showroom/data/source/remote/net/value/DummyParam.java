/*
 * Serializable type with no fields or methods; its instances carry no data.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class DummyParam implements Serializable {
}

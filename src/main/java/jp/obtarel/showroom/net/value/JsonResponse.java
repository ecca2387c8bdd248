/*
 * Abstract base for JSON responses, where each subclass must report whether it holds an error.
 */
package jp.obtarel.showroom.net.value;

public abstract class JsonResponse {
	abstract public boolean hasError();
}

package jp.obtarel.showroom.data.source.remote.net.value;

/**
 * data set of the Follow category
 */
public class Follow extends Category {
}

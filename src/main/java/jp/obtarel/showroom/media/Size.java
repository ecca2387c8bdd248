/*
 * Mutable width and height pair for MediaUtils's dimension calculations.
 */
package jp.obtarel.showroom.media;

class Size {
    int width;
    int height;
    Size(int w, int h) {
        width = w;
        height = h;
    }
}

/*
 * Category filled from genre_id and genre_name, which the getId and getName overrides return in
 * place of Category's own values.
 */
package jp.obtarel.showroom.net.value;

public class Genre extends Category {
    public int genre_id;
    @Override
    public int getId() { return genre_id; }
    public String genre_name;
    @Override
    public String getName() { return genre_name; }
    public String genre_key;
}

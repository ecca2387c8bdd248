/*
 * Category whose getId and getName return genre_id and genre_name, so code working with Category
 * sees the genre values; genre_key is only stored.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

/**
 * "genre_id": 107,
 * "genre_key": "fashion",
 * "genre_name": "ファッション"
 */
public class Genre extends Category {

    public int genre_id;
    public String genre_key;
    public String genre_name;

    @Override
    public int getId() {
        return genre_id;
    }

    @Override
    public String getName() {
        return genre_name;
    }
}

package app.functions;

import f20.l_2;

/**
 * Casts to raw Class and hands it to RoomRankMapper.map; wrong types throw.
 */
public class ClassPackageAdapter implements l_2 {
  public static final ClassPackageAdapter INSTANCE = new ClassPackageAdapter();

  @Override
  public Object invoke(Object value) {
    return RoomRankMapper.map(
        (Class) value
    );
  }
}

/*
 * Stateless shared adapter handing a Class argument to RoomRankMapper.map; any other argument type
 * throws ClassCastException.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public class ClassPackageAdapter implements Function1 {
  public static final ClassPackageAdapter INSTANCE = new ClassPackageAdapter();

  @Override
  public Object invoke(Object value) {
    return RoomRankMapper.map(
        (Class) value
    );
  }
}

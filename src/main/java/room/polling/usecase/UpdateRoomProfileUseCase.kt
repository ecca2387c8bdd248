package room.polling.usecase

/** プロフィールを更新して[LiveDataStore]に流すUseCase。 */
interface UpdateRoomProfileUseCase : Updatable

package room.polling.usecase

/** 応援数・イベントページ情報を更新して[LiveDataStore]に流すUseCase。 */
interface UpdateEventAndSupportUseCase : Updatable

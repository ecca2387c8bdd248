// Stand-in for the Adfurikun SDK's HTTP status names (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

enum class HttpStatusCode(val value: Int) { OK(200), NO_CONTENT(204), BAD_REQUEST(400), NOT_FOUND(404) }

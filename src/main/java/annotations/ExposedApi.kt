package annotations

/**
 * Marks a member kept callable from outside its module.
 */
annotation class ExposedApi

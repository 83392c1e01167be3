/*
 * Three loudness classes, declared from quietest to loudest.
 */
package model

enum class NoiseLevel { QUIET, NORMAL, LOUD }

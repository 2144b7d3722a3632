/*
 * Declares an empty final class with no fields or methods.
 */
package com.dallavel.common.score;

public final class ScoreHelper {
}

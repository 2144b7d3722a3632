/*
 * Lists the five themes that ThemeResources matches a saved name against.
 */
package com.dallavel.common;

/**
 * Applied theme.
 * 
 */
public enum Theme {

    DEFAULT, JEWELS, CROMATILES3D, TEST98, TEST99,

}

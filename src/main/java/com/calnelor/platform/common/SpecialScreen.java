package com.calnelor.platform.common;

/**
 * Screen information a platform may report; this platform reports none.
 */
public class SpecialScreen {
}
